/*
 * Every endpoint builds its path and body, then passes through request. request opens an
 * HttpURLConnection to url(path), sets timeouts and headers, writes any body and reads the reply
 * as one JSON object. Endpoints go through get, post or send, except uploadProfilePicture, which
 * assembles a multipart body itself. url passes the static appContext to AppContainer.getInstance,
 * and only the constructor sets it, from a NetworkService that is also a Context. ImageUrlBuilder
 * and Urls only build URL strings with that same helper; they send nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client of the daycare server. Every call blocks and returns the reply's JSON object, or null
 * when no JSON reply came. The server's address is the stored setting AppContainer.getServerUrl();
 * the session token goes with each call as "Authorization: Bearer <token>".
 */
public class DaycareApi {
    /**
     * isVersionSupported compares each reply's ApiVersion against this value.
     */
    public static final int API_VERSION = 1;
    /** Dates in paths, queries and replies (daily reports, newsletters); shared by threads, so locked. */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US) {
        // DateFormat.format(Date) and parse(String) delegate to these two overloads, so locking
        // them also covers the short calls callers use.
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer to, FieldPosition position) {
            return super.format(date, to, position);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition position) {
            return super.parse(text, position);
        }
    };
    /**
     * The value is used for both the connect timeout and the read timeout. The connect may wait up
     * to 15 s, and then each read may wait up to 15 s.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * getInstance caches the client here and replaces it whenever a different NetworkService is
     * passed.
     */
    private static DaycareApi instance;
    /**
     * This field is static and shared with the static URL builders. It holds whatever the last
     * Context-backed construction stored.
     */
    private static Context appContext;
    private final NetworkService networkService;

    public DaycareApi(NetworkService networkService) {
        this.networkService = networkService;
        // A NetworkService that is not a Context leaves any earlier appContext in place.
        if (networkService instanceof Context) {
            appContext = ((Context) networkService).getApplicationContext();
        }
    }

    public static DaycareApi create(NetworkService networkService) {
        return new DaycareApi(networkService);
    }

    public static synchronized DaycareApi getInstance(NetworkService networkService) {
        // Services are compared by identity. The same service reuses the cached client; any other
        // service replaces it with a new one.
        if (instance == null || instance.networkService != networkService) {
            instance = new DaycareApi(networkService);
        }
        return instance;
    }

    public NetworkService getNetworkService() {
        return networkService;
    }

    /** The reply's API version must be the one this client speaks. */
    public static boolean isVersionSupported(JSONObject json) {
        // optInt gives -1 when ApiVersion is absent or not numeric, so such replies fail, as does
        // a null reply.
        return json != null && json.optInt("ApiVersion", -1) == API_VERSION;
    }

    /** The server address setting joined with a path relative to it. */
    public static String url(String path) {
        String base = AppContainer.getInstance(appContext).getServerUrl();
        // A slash is added only when the base lacks one. Bases "X/api" and "X/api/" with path
        // "user" both give "X/api/user".
        return (base.endsWith("/") ? base : base + "/") + path;
    }

    static String enc(String value) {
        try {
            // Null becomes "", so an absent value is sent empty rather than as "null". URLEncoder
            // turns a space into '+'. UTF-8 is a standard charset, so the catch is not expected to
            // run.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device info string from the NetworkService is posted as the body.
     */
    public JSONObject requestSession() { return post("session", networkService.getDeviceInfo()); }
    public JSONObject credentialLogin(String email, String password) { return post("login", json("Email", email, "Password", password)); }
    public JSONObject googleLogin(String email, String idToken) { return post("login/google", json("Email", email, "IdToken", idToken)); }
    public JSONObject passwordResetLogin(String resetId) { return post("login/reset", json("Id", resetId)); }
    public JSONObject tokenLogin(String token) { return post("login/token", json("Token", token)); }
    /**
     * With a null body, request writes no output and sets no Content-Type, so these POSTs go out
     * empty.
     */
    public JSONObject acceptTerms() { return post("terms", null); }
    public JSONObject requestVerificationEmail() { return post("email/verification", null); }
    public JSONObject verifyEmail(String verificationId) { return post("email/verify", json("Id", verificationId)); }
    public JSONObject forgotPassword(String email) { return post("password/forgot", json("Email", email)); }
    /**
     * Each map entry becomes a field of the posted JSON object.
     */
    public JSONObject register(Map form) { return post("register", new JSONObject(form).toString()); }
    public JSONObject validateDaycareCode(String code) { return get("validate/daycare-code?code=" + enc(code)); }
    public JSONObject validateEmail(String email) { return get("validate/email?email=" + enc(email)); }
    public JSONObject getUserInfo() { return get("user"); }
    public JSONObject updateUserInfo(Map<String, String> fields) { return send("PUT", "user", new JSONObject(fields).toString()); }
    public JSONObject getChildren() { return get("children"); }
    public JSONObject getChildInfo(String childId) { return get("children/" + enc(childId)); }
    /**
     * formJson is sent exactly as given, so the caller must pass valid JSON.
     */
    public JSONObject updateChildInfo(String childId, String formJson) { return send("PUT", "children/" + enc(childId), formJson); }
    public JSONObject requestChildAccess(String accessCode, String childName, String relation) { return post("children/access-requests", json("AccessCode", accessCode, "ChildName", childName, "Relation", relation)); }
    public JSONObject getDaycareInfo(String daycareId) { return get("daycares/" + enc(daycareId)); }
    /** type "0" = that date (empty: the latest), "1" = the report before it, "2" = the one after. */
    public JSONObject getDailyReport(String childId, String date, String type) { return get("children/" + enc(childId) + "/daily-report?date=" + enc(date) + "&type=" + enc(type)); }
    public JSONObject getNewsletters() { return get("newsletters"); }
    public JSONObject getNewsletterContent(String newsletterId) { return get("newsletters/" + enc(newsletterId)); }
    public JSONObject getPictures(String childId, String offset, String count) { return get("children/" + enc(childId) + "/pictures?offset=" + enc(offset) + "&count=" + enc(count)); }
    public JSONObject getThreads(String userId) { return get("users/" + enc(userId) + "/threads"); }
    public JSONObject getLatestMessages(String threadId, String userId) { return get("threads/" + enc(threadId) + "/messages?userId=" + enc(userId)); }
    /** newer: the messages after messageId; otherwise the page before it. */
    public JSONObject getMessages(String threadId, String userId, String messageId, boolean newer) { return get("threads/" + enc(threadId) + "/messages?userId=" + enc(userId) + "&from=" + enc(messageId) + "&newer=" + newer); }
    public JSONObject sendMessage(String threadId, String userId, String message) { return post("threads/" + enc(threadId) + "/messages", json("UserId", userId, "Message", message)); }
    public JSONObject getVideos(String siteId, String sortField, String sortOrder, String offset, String count) { return get("videos?siteId=" + enc(siteId) + "&sort=" + enc(sortField) + "&order=" + enc(sortOrder) + "&offset=" + enc(offset) + "&count=" + enc(count)); }
    public JSONObject getVideoStream(String videoId) { return get("videos/" + enc(videoId) + "/stream"); }
    /**
     * hq travels in the query as "true" or "false", with an empty POST body.
     */
    public JSONObject requestStream(String streamId, boolean highQuality) { return post("streams/" + enc(streamId) + "/token?hq=" + highQuality, null); }
    /** Keeps a live stream's token alive; ACCESS_DENIED once the camera's access has ended. */
    public JSONObject keepAlive(String streamId, String videoToken) { return post("streams/" + enc(streamId) + "/keepalive", json("VideoToken", videoToken)); }
    /** Sends the device info (with the push token when there is one). */
    public JSONObject registerDevice() { return send("PUT", "device", networkService.getDeviceInfo()); }
    /**
     * Enabled is sent as the string "true" or "false" rather than a JSON boolean, because json
     * only puts strings.
     */
    public JSONObject setNotificationsEnabled(boolean enabled) { return send("PUT", "device/notifications", json("DeviceUUID", networkService.getDeviceUuid(), "Enabled", Boolean.toString(enabled))); }

    /** targetType 1 = the user's picture, 0 = a child's; sent as a multipart JPEG. */
    public JSONObject uploadProfilePicture(int targetType, String targetId, Bitmap bitmap) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The bitmap is compressed to JPEG at quality 90 of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // A random UUID is used as the multipart boundary because those bytes are unlikely to
        // occur inside the JPEG data.
        String boundary = UUID.randomUUID().toString();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The blank line made by the double CRLF separates the part's headers from the image
        // bytes.
        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"Picture\"; filename=\"picture.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        body.write(head, 0, head.length);
        body.write(jpeg.toByteArray(), 0, jpeg.size());
        // The leading CRLF ends the image part; the boundary followed by "--" closes the whole
        // body.
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        body.write(tail, 0, tail.length);
        // targetType goes into the path as a plain number; for example, 1 gives "pictures/1/"
        // followed by the encoded id.
        return request("POST", "pictures/" + targetType + "/" + enc(targetId), "multipart/form-data; boundary=" + boundary, body.toByteArray());
    }

    private JSONObject get(String path) { return request("GET", path, null, null); }
    private JSONObject post(String path, String json) { return send("POST", path, json); }
    private JSONObject send(String method, String path, String json) {
        // Only send and uploadProfilePicture set a Content-Type. get passes a null body, so it
        // sends neither a body nor a Content-Type.
        return request(method, path, "application/json; charset=utf-8", json == null ? null : json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Expects alternating key and value strings; for example, json("Id", x) gives {"Id": x}. A
     * null value leaves that key out of the object.
     */
    private static String json(String... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }

    /**
     * Every failure path returns null, and the connection is always released in finally.
     */
    private JSONObject request(String method, String path, String contentType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url(path)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            String token = networkService.getToken();
            // No Authorization header is sent when the token is null or empty.
            if (token != null && !token.isEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                // setDoOutput must be set before getOutputStream; writing the body opens the
                // connection.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                connection.getOutputStream().write(body);
            }
            // getResponseCode sends the request. Status 400 and above reads the error stream, so
            // the server's JSON error body still comes back. A null error stream, meaning no body,
            // returns null.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The loop ends at -1 (end of stream). read with a non-empty buffer returns at least
            // one byte otherwise.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            // The reply is decoded as UTF-8. A body that is not a JSON object throws JSONException
            // and so yields null.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** URLs of the server's images and files; the ids in picture paths are URL-safe Base64. */
    public static class ImageUrlBuilder {
        public static String encodeId(String id) {
            // The URL-safe alphabet uses '-' and '_' in place of '+' and '/'. With no padding and
            // no line breaks, the result fits in one path segment.
            return Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }

        /** A child's picture URL (ChildRecord.encodedId). */
        public static String encode(String childId) {
            // The child id is Base64-encoded with encodeId, not percent-encoded.
            return url("child/photo/" + encodeId(childId));
        }

        public static String buildUserImageUrl(String userId) {
            return url("user/photo/" + encodeId(userId));
        }

        /** A child's gallery picture at full size; loaded with the GALLERY_TOKEN header. */
        public static String buildImageUrl(int childId, String pictureId) {
            // childId is an int and goes in as is; pictureId is percent-encoded.
            return url("children/" + childId + "/pictures/" + enc(pictureId));
        }

        /** A gallery picture at a size (1 small .. 4 full size); loaded with the GALLERY_TOKEN header. */
        public static String buildUrl(int sizeType, String pictureId) {
            return url("pictures/" + enc(pictureId) + "?size=" + sizeType);
        }

        /** A video's thumbnail; loaded with the GALLERY_TOKEN header. */
        public static String buildVideoThumbnailUrl(String videoId) {
            return url("videos/" + enc(videoId) + "/thumbnail.jpg");
        }

        /** A file the server handed out with its token: a newsletter attachment id, or a video stream's Url. */
        public static String buildUrl(String file, String token) {
            // file is inserted without encoding, so it must already be valid in a path. Only the
            // token is encoded.
            return url("files/" + file + "?token=" + enc(token));
        }

        /** A camera's live HLS playlist for the VideoToken from requestStream. */
        public static String buildLiveStreamUrl(String streamId, String videoToken) {
            // Both ids are percent-encoded before they are placed in the playlist path and query.
            return url("streams/" + enc(streamId) + "/live.m3u8?token=" + enc(videoToken));
        }

        /** One JPEG snapshot of a camera per GET. */
        public static String buildSnapshotUrl(String streamId, String videoToken) {
            return url("streams/" + enc(streamId) + "/snapshot.jpg?token=" + enc(videoToken));
        }
    }

    /**
     * A thin alias that gives avatar URLs through ImageUrlBuilder.buildUserImageUrl.
     */
    public static class Urls {
        public static String getAvatarUrl(String userId) {
            return ImageUrlBuilder.buildUserImageUrl(userId);
        }
    }
}
