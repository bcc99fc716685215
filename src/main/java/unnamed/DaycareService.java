/*
 * Exposes the daycare backend as callback-style asynchronous operations. Each public method builds
 * an RxJava chain, subscribes it with the given success and error callbacks, and returns the
 * subscription wrapped by CancelableFactory. Most data calls take the session that
 * sessionObservable emits, run a blocking private helper on the io scheduler, and pass the chain
 * through withRetryLogic under a key built from the arguments. Login and email-verification calls
 * instead register a cached Single with callState under a key that is evicted on success and on
 * error, and the signup checks go through withCache. The helpers call the DaycareApi client, turn
 * a null reply into NO_INTERNET or JSON_ERROR, and turn an unsuccessful ApiResult into an
 * ApiException. They keep children, daycare info, newsletters, galleries, videos and the user on
 * the session model, so get-style calls answer from that store and reload-style calls refetch.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talrovik.core.repository.ApiException;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Network work goes through the inherited client, and stored data lives either on the inherited
 * sessionModel or on the session passed into each helper.
 */
public class DaycareService extends SessionRepository {
    /**
     * Shared instance built lazily by getInstance. It is volatile, so a thread that reads it as
     * non-null also sees its fully constructed state.
     */
    public static volatile DaycareService instance;
    /**
     * Fallback for a video reply without a Sites object, so the per-video site lookup in
     * loadVoDVideos has an object to read from. It is one shared instance and is only read in this
     * class.
     */
    public static final JSONObject emptySites = new JSONObject();

    public DaycareService(final DaycareApi api) {
        super(api);
    }

    /**
     * Lazily builds the shared service from the activity's core application, using double-checked
     * locking on the class. Both overloads fill the same field, so whichever runs first decides
     * how the instance is built and later calls get that instance.
     */
    public static DaycareService getInstance(final BaseActivity baseActivity) {
        DaycareApi api;
        if (DaycareService.instance == null || (api = DaycareService.instance.client) == null || api.getNetworkService() == null) {
            synchronized (DaycareService.class) {
                if (DaycareService.instance == null) {
                    DaycareService.instance = new Builder(baseActivity.getCoreApplication()).build();
                }
            }
        }
        return DaycareService.instance;
    }

    /**
     * Same lazy creation as the activity overload, but from a NetworkService handed in directly.
     */
    public static DaycareService getInstance(final NetworkService networkService) {
        DaycareApi api;
        if (DaycareService.instance == null || (api = DaycareService.instance.client) == null || api.getNetworkService() == null) {
            synchronized (DaycareService.class) {
                if (DaycareService.instance == null) {
                    DaycareService.instance = new Builder(networkService).build();
                }
            }
        }
        return DaycareService.instance;
    }

    /**
     * Runs acceptTerms against the current session on the io scheduler. The retry key is a fixed
     * string, so every call uses the same key.
     */
    public Repository.Cancelable acceptTermsAndConditions(final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        return CancelableFactory.wrap(this.withRetryLogic("acceptTermsAndConditions", this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.acceptTerms((SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable attemptCredentialLogin(final String username, final String password, final boolean keepSignedIn, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The Maybe starts the login only when subscribed. toSingle().cache() runs it once and
        // replays its outcome to every subscriber. The Single is passed to
        // callState.getOrPutRequest under a key made of the username and password. The same key is
        // removed by evictLater in the map step on success, and by logCredentialLoginError on
        // error. The map step and the callbacks run on the Android main thread.
        return CancelableFactory.wrap(this.callState.getOrPutRequest("attemptCredentialLogin" + username + password, Maybe.create(new MaybeOnSubscribe() {
            @Override
            public void subscribe(final MaybeEmitter responseCallback) {
                DaycareService.this.credentialLogin(username, password, responseCallback);
            }
        }).toSingle().cache()).cache().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(this.callState.evictLater("attemptCredentialLogin" + username + password)).doOnError(error -> this.logCredentialLoginError(username, password, (Throwable) error)).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable attemptGoogleLogin(final String email, final String token, final boolean keepSignedIn, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // Same shape as the credential login, keyed on email plus token. googleLogin makes the
        // request and logGoogleLoginError evicts the key on failure.
        return CancelableFactory.wrap(this.callState.getOrPutRequest("attemptGoogleLogin" + email + token, Maybe.create(new MaybeOnSubscribe() {
            @Override
            public void subscribe(final MaybeEmitter responseCallback) {
                DaycareService.this.googleLogin(email, token, responseCallback);
            }
        }).toSingle().cache()).cache().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(this.callState.evictLater("attemptGoogleLogin" + email + token)).doOnError(error -> this.logGoogleLoginError(email, token, (Throwable) error)).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable attemptPasswordResetLogin(final String resetToken, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // Same shape as the other logins. The inner subscribeOn also places the request itself on
        // the io scheduler, and the key is built from the reset token alone.
        return CancelableFactory.wrap(this.callState.getOrPutRequest("attemptPasswordResetLogin" + resetToken, Maybe.create(new MaybeOnSubscribe() {
            @Override
            public void subscribe(final MaybeEmitter responseCallback) {
                DaycareService.this.passwordResetLogin(resetToken, responseCallback);
            }
        }).subscribeOn(Schedulers.io()).toSingle().cache()).cache().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(this.callState.evictLater("attemptPasswordResetLogin" + resetToken)).doOnError(error -> this.logPasswordResetError(resetToken, (Throwable) error)).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable attemptTokenLogin(final String token, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // Reuses buildTokenLogin for the cached request, keyed on the token. Eviction on success
        // and on error follows the other logins.
        return CancelableFactory.wrap(this.callState.getOrPutRequest("attemptTokenLogin" + token, this.buildTokenLogin(token)).cache().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(this.callState.evictLater("attemptTokenLogin" + token)).doOnError(error -> this.logTokenLoginError(token, (Throwable) error)).subscribe(successCallback::onResult, errorCallback::onError));
    }

    /**
     * Sets terms consent on the passed session's user only after the server reports success. A
     * failed reply becomes an ApiException carrying its ApiResult, and the user is left unchanged.
     */
    private SessionModel acceptTerms(final SessionModel session) throws ApiException {
        final JSONObject response = super.client.acceptTerms();
        this.checkResponse(response);
        final ApiResult result = ApiResult.from(response);
        if (result.isSuccess()) {
            session.getUser().setTermsConsent(true);
            return session;
        }
        throw new ApiException(result);
    }

    /**
     * Screens out only a null reply and leaves a non-null one, successful or not, to the caller's
     * ApiResult check. A null reply is reported as NO_INTERNET when the network service says it is
     * offline, and as JSON_ERROR otherwise.
     */
    public final void checkResponse(final JSONObject jsonObject) throws ApiException {
        if (jsonObject == null) {
            if (!super.client.getNetworkService().isConnected()) {
                throw new ApiException(ErrorCode.NO_INTERNET);
            }
            throw new ApiException(ErrorCode.JSON_ERROR);
        }
    }

    /**
     * Builds, without starting, the cached token-login Single on the io scheduler. The request
     * runs on the first subscription and its outcome is replayed to later subscribers.
     */
    public final Single buildTokenLogin(final String token) {
        return Maybe.create(new MaybeOnSubscribe() {
            @Override
            public void subscribe(final MaybeEmitter responseCallback) {
                DaycareService.this.tokenLogin(token, responseCallback);
            }
        }).subscribeOn(Schedulers.io()).toSingle().cache();
    }

    @Override
    public Repository.Cancelable fetchChildInfoForm(final int childId, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // Loads the child's info form on the io scheduler. The retry key includes the child id, so
        // each child has its own key.
        return CancelableFactory.wrap(this.withRetryLogic("fetchChildInfoForm" + childId, this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.fetchChildInfo(childId, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable fetchChildren(final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // Answers from the session's stored child list when there is one, and otherwise loads it.
        // reloadChildren forces a refresh.
        return CancelableFactory.wrap(this.withRetryLogic("fetchChildren", this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.getChildren((SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable fetchDailyReportModel(final String childId, final String reportDate, final String reportType, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The key joins child id, date and type, so each report request has its own key. An
        // absence reply reaches the error path as an ApiException that carries a DailyReport for
        // the absent date.
        return CancelableFactory.wrap(this.withRetryLogic("fetchDailyReportModel" + childId + reportDate + reportType, this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.fetchDailyReport(childId, reportDate, reportType, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable fetchDaycareContactInfo(final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // Cache-first daycare contact info, keyed by a fixed string.
        return CancelableFactory.wrap(this.withRetryLogic("fetchDaycareContactInfo", this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.fetchDaycareInfo((SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable fetchMessages(final ChatThread chatThread, final int messageId, final boolean includePrevious, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The key uses the thread id and the message id but not includePrevious, so requests that
        // differ only in that flag share a key.
        return CancelableFactory.wrap(this.withRetryLogic("fetchMessages" + chatThread.info.id + messageId, this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.loadMessages(messageId, chatThread, includePrevious, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable fetchNewsletterContent(final String newsletterId, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // Fetches one newsletter's raw reply on each call. Nothing is stored on the session.
        return CancelableFactory.wrap(this.withRetryLogic("fetchNewsletterContent" + newsletterId, this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.loadNewsletterContent(newsletterId, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable fetchNewsletters(final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // Cache-first newsletter list, keyed by a fixed string.
        return CancelableFactory.wrap(this.withRetryLogic("fetchNewsletters", this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.getNewsletters((SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable fetchPictures(final boolean forceReload, final String albumId, final int offset, final int count, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The key holds the album, offset and count but not forceReload.
        return CancelableFactory.wrap(this.withRetryLogic("fetchPictures" + albumId + offset + count, this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.getPictures(albumId, forceReload, offset, count, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable fetchThreads(final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // Goes to the server on every call, since thread lists are not kept on the session.
        return CancelableFactory.wrap(this.withRetryLogic("fetchThreads", this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.loadThreads((SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable fetchVoDVideoStream(final String videoId, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The retry key is a fixed string and does not vary with videoId.
        return CancelableFactory.wrap(this.withRetryLogic("fetchVoDVideoStream", this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.getVideoStream(videoId, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable fetchVoDVideos(final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback, final String siteId, final VideoSortField videoSortField, final SortOrder sortOrder) {
        // Serves the stored video list when one exists. reloadVoDVideos refetches it.
        return CancelableFactory.wrap(this.withRetryLogic("fetchVoDVideos", this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.getVideos(siteId, videoSortField, sortOrder, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable getUserInfo(final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // Returns the stored user profile, or loads it when the session has none.
        return CancelableFactory.wrap(this.withRetryLogic("getUserInfo", this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.getUserProfile((SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    /**
     * Each login helper performs its request synchronously on the subscribing thread and leaves
     * all success and error signalling to handleResponse.
     */
    private void credentialLogin(final String username, final String password, final MaybeEmitter responseCallback) {
        this.handleResponse(responseCallback, super.client.credentialLogin(username, password));
    }

    /**
     * Google sign-in request, finished by handleResponse.
     */
    private void googleLogin(final String email, final String token, final MaybeEmitter responseCallback) {
        this.handleResponse(responseCallback, super.client.googleLogin(email, token));
    }

    /**
     * Reset-token sign-in request, finished by handleResponse.
     */
    private void passwordResetLogin(final String resetToken, final MaybeEmitter responseCallback) {
        this.handleResponse(responseCallback, super.client.passwordResetLogin(resetToken));
    }

    // Turns a login response into a new session and stores its token.
    public final void handleResponse(final MaybeEmitter responseCallback, final JSONObject response) {
        // Every path ends in exactly one signal on the emitter, or in a RuntimeException when
        // there is no emitter.
        try {
            // Checked before the reply is read, so being offline is reported as NO_INTERNET even
            // when the client returned a body.
            if (!super.client.getNetworkService().isConnected()) {
                responseCallback.onError(new ApiException(ErrorCode.NO_INTERNET));
                return;
            }
            // checkResponse is not called here, unlike in the data helpers. A null reply goes
            // straight to ApiResult.from.
            final ApiResult result = ApiResult.from(response);
            if (result.isSuccess()) {
                // A successful reply that fails the version check ends in UNSUPPORTED_VERSION and
                // leaves the stored session as it was.
                if (DaycareApi.isVersionSupported(response)) {
                    // The session is replaced and the token set before emitting, so a subscriber
                    // reacting to onSuccess already finds both in place.
                    super.sessionModel = new SessionModel(response);
                    super.client.getNetworkService().setToken(response.getString("Token"));
                    responseCallback.onSuccess(super.sessionModel);
                    // A Maybe emitter accepts one terminal signal, so this onComplete after
                    // onSuccess has no further effect.
                    responseCallback.onComplete();
                    return;
                }
                responseCallback.onError(new ApiException(ErrorCode.UNSUPPORTED_VERSION));
            }
            else if (responseCallback != null && !responseCallback.isDisposed()) {
                // A second connectivity check turns a failed reply into NO_INTERNET when the
                // device is offline at this point. Being offline is reported ahead of the server's
                // own error code.
                if (!super.client.getNetworkService().isConnected()) {
                    responseCallback.tryOnError(new ApiException(ErrorCode.NO_INTERNET));
                    return;
                }
                responseCallback.tryOnError(new ApiException(result));
            }
        }
        catch (Exception ex) {
            // Any exception, including a JSONException from a reply without Token, becomes
            // JSON_ERROR on the emitter. Without an emitter it is rethrown as a RuntimeException
            // carrying that code's text.
            if (responseCallback == null) {
                throw new RuntimeException(ErrorCode.JSON_ERROR.toString());
            }
            responseCallback.tryOnError(new ApiException(ErrorCode.JSON_ERROR));
        }
    }

    /**
     * These error hooks only evict the key their caller registered, and the error itself is not
     * recorded. Each key must match the caller's string exactly, or the entry stays behind.
     */
    private void logCredentialLoginError(final String username, final String password, final Throwable error) {
        this.callState.evict("attemptCredentialLogin" + username + password);
    }

    /**
     * Evicts the Google login key built in attemptGoogleLogin.
     */
    private void logGoogleLoginError(final String email, final String token, final Throwable error) {
        this.callState.evict("attemptGoogleLogin" + email + token);
    }

    /**
     * Evicts the reset-login key built in attemptPasswordResetLogin.
     */
    private void logPasswordResetError(final String resetToken, final Throwable error) {
        this.callState.evict("attemptPasswordResetLogin" + resetToken);
    }

    /**
     * Evicts the token-login key built in attemptTokenLogin.
     */
    private void logTokenLoginError(final String token, final Throwable error) {
        this.callState.evict("attemptTokenLogin" + token);
    }

    /**
     * Evicts the fixed verification-email key.
     */
    private void logVerificationEmailError(final Throwable error) {
        this.callState.evict("requestVerificationEmail");
    }

    /**
     * Evicts the per-id verification key built in verifyEmailById.
     */
    private void logVerifyEmailError(final String verificationId, final Throwable error) {
        this.callState.evict("verifyEmailById" + verificationId);
    }

    /**
     * Fetches one child's info form. The parsed record is stored on the repository's current
     * session model, not on the session argument. A reply without a ChildInfo object becomes
     * JSON_ERROR.
     */
    private ChildRecord fetchChildInfo(final int childId, final SessionModel session) throws ApiException {
        final JSONObject response = super.client.getChildInfo(Integer.toString(childId));
        this.checkResponse(response);
        try {
            final ApiResult result = ApiResult.from(response);
            if (!result.isSuccess()) {
                throw new ApiException(result);
            }
            final ChildRecord cRecord = new ChildRecord((response != null) ? response.getJSONObject("ChildInfo") : null);
            super.sessionModel.setChildInfo(cRecord);
            return cRecord;
        }
        catch (JSONException ex) {
            throw new ApiException(ErrorCode.JSON_ERROR);
        }
    }

    /**
     * A stored list, even an empty one, is returned without a request. Only a null list triggers
     * loadChildren.
     */
    private List getChildren(final SessionModel session) throws ApiException {
        if (session.getChildren() != null) {
            return session.getChildren();
        }
        return this.loadChildren(session);
    }

    /**
     * Returns the report on success. A CHILD_WAS_ABSENT failure is thrown as an ApiException that
     * also carries a DailyReport built from the reply's ReportDate and the text Absent on followed
     * by that date. A ReportDate that DATE_FORMAT cannot parse throws ParseException, which leaves
     * this method unconverted.
     */
    private DailyReport fetchDailyReport(final String childId, final String reportDate, final String reportType, final SessionModel session) throws ApiException, ParseException {
        final JSONObject response = super.client.getDailyReport(childId, reportDate, reportType);
        this.checkResponse(response);
        try {
            final ApiResult result = ApiResult.from(response);
            if (result.isSuccess()) {
                return new DailyReport(response);
            }
            if (result.getErrorCode() == ErrorCode.CHILD_WAS_ABSENT) {
                String absentDate = null;
                if (response != null) {
                    absentDate = response.getString("ReportDate");
                }
                throw new ApiException(result, new DailyReport(DaycareApi.DATE_FORMAT.parse(absentDate), "Absent on " + absentDate));
            }
            throw new ApiException(result);
        }
        catch (JSONException ex) {
            throw new ApiException(ErrorCode.JSON_ERROR);
        }
    }

    /**
     * Cache-first. Info already on the session is returned. Otherwise it is fetched for the user's
     * daycare id and stored on that same session.
     */
    private DaycareInfo fetchDaycareInfo(final SessionModel session) throws ApiException {
        if (session.getDaycareInfo() != null) {
            return session.getDaycareInfo();
        }
        final JSONObject response = super.client.getDaycareInfo(Integer.toString(session.getUser().getDaycareId()));
        this.checkResponse(response);
        try {
            final ApiResult result = ApiResult.from(response);
            if (!result.isSuccess()) {
                throw new ApiException(result);
            }
            final DaycareInfo daycareInfo = new DaycareInfo((response != null) ? response.getJSONObject("DaycareInfo") : null);
            session.setDaycareInfo(daycareInfo);
            return daycareInfo;
        }
        catch (JSONException ex) {
            throw new ApiException(ErrorCode.JSON_ERROR);
        }
    }

    /**
     * Returns the whole reply object, status fields included, and stores nothing.
     */
    private JSONObject loadNewsletterContent(final String newsletterId, final SessionModel session) throws ApiException {
        final JSONObject response = super.client.getNewsletterContent(newsletterId);
        this.checkResponse(response);
        final ApiResult result = ApiResult.from(response);
        if (result.isSuccess()) {
            return response;
        }
        throw new ApiException(result);
    }

    /**
     * Unlike getChildren, an empty stored list counts as missing, so an account with no
     * newsletters asks the server on every call.
     */
    private List getNewsletters(final SessionModel session) throws ApiException {
        if (session.getNewsletters() != null && !session.getNewsletters().isEmpty()) {
            return session.getNewsletters();
        }
        return this.loadNewsletters(session);
    }

    // Serves the range from the cached album unless a reload is forced or the range is not cached yet.
    private GalleryData getPictures(final String albumId, final boolean forceReload, final int offset, final int count, final SessionModel session) throws ApiException {
        // Galleries are keyed by album id. An album not yet loaded gives null here, which sends
        // the call to the first-load path of loadPictures.
        final GalleryData cached = (GalleryData) session.getGalleries().get(albumId);
        if (!forceReload && cached != null && cached.hasRange(offset, count)) {
            return cached.slice(offset, count);
        }
        return this.loadPictures(session, cached, albumId, offset, count);
    }

    /**
     * Stream details are fetched on each call and are not stored on the session.
     */
    private VideoInfo getVideoStream(final String videoId, final SessionModel session) throws ApiException {
        return this.loadVideo(videoId);
    }

    /**
     * A stored list is returned regardless of the siteId, sort field or order asked for now. Those
     * arguments matter only on the first load or through reloadVideos.
     */
    private VideoList getVideos(final String siteId, final VideoSortField videoSortField, final SortOrder sortOrder, final SessionModel session) throws ApiException {
        final VideoList videoList = session.videoList;
        if (videoList != null) {
            return videoList;
        }
        return this.loadVoDVideos(session, siteId, videoSortField, sortOrder);
    }

    /**
     * Returns the session's user when set. Otherwise loadUserInfo fetches, merges and stores it.
     */
    private UserProfile getUserProfile(final SessionModel session) throws ApiException {
        if (session.getUser() != null) {
            return session.getUser();
        }
        return this.loadUserInfo(session);
    }

    /**
     * Refetches every time and replaces the session's list.
     */
    private VideoList reloadVideos(final String siteId, final VideoSortField videoSortField, final SortOrder sortOrder, final SessionModel session) throws ApiException {
        return this.loadVoDVideos(session, siteId, videoSortField, sortOrder);
    }

    /**
     * Asks the server for a stream token. highQuality arrives as text, and Boolean.parseBoolean
     * treats only a case-insensitive true as true, so null or yes give false.
     */
    private String requestVideoToken(final String streamId, final String highQuality, final SessionModel session) throws ApiException {
        final JSONObject response = super.client.requestStream(streamId, Boolean.parseBoolean(highQuality));
        this.checkResponse(response);
        try {
            final ApiResult result = ApiResult.from(response);
            if (!result.isSuccess()) {
                throw new ApiException(result);
            }
            return (response != null) ? response.getString("VideoToken") : null;
        }
        catch (JSONException ex) {
            throw new ApiException(ErrorCode.JSON_ERROR);
        }
    }

    // Fetches only the pictures not yet cached and merges them into the album cached in the session.
    public final GalleryData loadPictures(final SessionModel session, final GalleryData galleryData, final String albumId, final int offset, final int count) throws ApiException {
        JSONObject response;
        // A cached album with items takes the incremental request below. Otherwise everything from
        // index 0 is fetched.
        if (galleryData != null && galleryData.getItems() != null) {
            // Asks only for what the cached album lacks. It starts at the cached size and asks for
            // count minus the part of the range already cached. Example: with 20 items cached,
            // offset 10 and count 30 cover 10..39, and 10 of those are cached, so it asks for 20
            // items starting at 20. When offset lies past the cached end, the gap is fetched too:
            // with 20 cached, offset 30 and count 10, it asks for 20 items from 20. A range that is
            // all cached asks for none.
            response = super.client.getPictures(albumId, Integer.toString(galleryData.getItems().size()), Integer.toString(Math.max(0, count - (galleryData.getItems().size() - offset))));
        }
        else {
            // The first load fetches from 0 through the end of the requested range, so the cached
            // album starts at index 0 and its size is the next index to ask for. Offset 20 and
            // count 10 ask for 30 items from 0.
            response = super.client.getPictures(albumId, Integer.toString(0), Integer.toString(offset + count));
        }
        // A reply that fails any check below leaves the cached album untouched.
        this.checkResponse(response);
        try {
            final ApiResult result = ApiResult.from(response);
            if (!result.isSuccess()) {
                throw new ApiException(result);
            }
            // Parses the reply into its own GalleryData before merging it.
            final GalleryData loaded = new GalleryData(response);
            // There are three cases. No entry stores the new album; an entry mapped to null is
            // replaced by it; an existing album gets the new items appended, with total and offset
            // taken from the reply.
            if (session.getGalleries().containsKey(albumId)) {
                final GalleryData cached = (GalleryData) session.getGalleries().get(albumId);
                if (cached == null) {
                    session.getGalleries().put(albumId, loaded);
                }
                else {
                    // Appending relies on the reply starting at the cached size, which is the
                    // start index the incremental request asked for.
                    cached.getItems().addAll(loaded.getItems());
                    cached.setTotal(loaded.getTotal());
                    cached.setOffset(loaded.getOffset());
                }
            }
            else {
                session.getGalleries().put(albumId, loaded);
            }
            // Returns a new GalleryData built from the merged album with offset and offset +
            // count, rather than the raw reply. Offset 10 and count 30 give 10 and 40.
            return new GalleryData((GalleryData) session.getGalleries().get(albumId), offset, count + offset);
        }
        catch (JSONException ex) {
            throw new ApiException(ErrorCode.JSON_ERROR);
        }
    }

    /**
     * Merges the reply's UserInfo into the session's current user through UserProfile.update and
     * stores the result. A failed reply throws with its ApiResult, and a missing UserInfo object
     * becomes JSON_ERROR.
     */
    public final UserProfile loadUserInfo(final SessionModel session) throws ApiException {
        final JSONObject response = super.client.getUserInfo();
        this.checkResponse(response);
        final ApiResult result = ApiResult.from(response);
        if (result.isSuccess() && response != null) {
            try {
                return session.setUser(UserProfile.update(session.getUser(), response.getJSONObject("UserInfo")));
            }
            catch (JSONException ex) {
                throw new ApiException(ErrorCode.JSON_ERROR);
            }
        }
        throw new ApiException(result);
    }

    /**
     * Picks the endpoint from the message id. A negative id or Integer.MAX_VALUE sends a thread
     * whose peerId is 0 or less to getLatestMessages, while a positive peerId still calls
     * getMessages with that id. Any other id calls getMessages anchored at it, with
     * includePrevious passed through. For example, id -1 with peerId 0 loads the latest messages,
     * and id 57 always uses getMessages.
     */
    private ChatThread loadMessages(final int messageId, final ChatThread chatThread, final boolean includePrevious, final SessionModel session) throws ApiException {
        JSONObject response;
        if (messageId < 0 || messageId == Integer.MAX_VALUE) {
            final ChatThread.ChatInfo info = chatThread.info;
            if (info == null || info.peerId <= 0) {
                response = super.client.getLatestMessages(Integer.toString(info.id), Integer.toString(chatThread.info.userId));
            }
            else {
                response = super.client.getMessages(Integer.toString(chatThread.info.id), Integer.toString(chatThread.info.userId), Integer.toString(messageId), includePrevious);
            }
        }
        else {
            response = super.client.getMessages(Integer.toString(chatThread.info.id), Integer.toString(chatThread.info.userId), Integer.toString(messageId), includePrevious);
        }
        this.checkResponse(response);
        try {
            final ApiResult result = ApiResult.from(response);
            if (!result.isSuccess()) {
                throw new ApiException(result);
            }
            // updateFrom applies the reply to the given thread, and its return value goes to the
            // caller.
            return chatThread.updateFrom(response);
        }
        catch (JSONException ex) {
            throw new ApiException(ErrorCode.JSON_ERROR);
        }
    }

    /**
     * Builds VideoInfo from one stream reply. Url and Token are read with getString, so a reply
     * missing either becomes JSON_ERROR. A missing Title falls back to Unnamed Video.
     */
    public final VideoInfo loadVideo(final String videoId) throws ApiException {
        final JSONObject response = super.client.getVideoStream(videoId);
        this.checkResponse(response);
        try {
            final ApiResult result = ApiResult.from(response);
            if (!result.isSuccess() || response == null) {
                throw new ApiException(result);
            }
            // -1 is the absent marker. A missing LastUpdated gives null; otherwise the value is
            // multiplied by 1000 into milliseconds, so 90 becomes 90000. A stored value of -1 is
            // treated the same as a missing one.
            final Long lastUpdated = response.optLong("LastUpdated", -1L);
            Long lastUpdatedMillis;
            if (lastUpdated == -1L) {
                lastUpdatedMillis = null;
            }
            else {
                lastUpdatedMillis = lastUpdated * 1000L;
            }
            // Width and height use the same -1 marker, so a missing dimension or one equal to -1
            // ends up null.
            final Integer widthValue = response.optInt("Width", -1);
            Integer width;
            if (widthValue == -1) {
                width = null;
            }
            else {
                width = widthValue;
            }
            final Integer heightValue = response.optInt("Height", -1);
            Integer height;
            if (heightValue == -1) {
                height = null;
            }
            else {
                height = heightValue;
            }
            return new VideoInfo(JsonUtil.getString(response, "SiteId"), JsonUtil.getString(response, "SiteName"), JsonUtil.getStringOrDefault(response, "Title", "Unnamed Video"), JsonUtil.getString(response, "Description"), JsonUtil.getString(response, "FileSize"), JsonUtil.getString(response, "DurationFormatted"), JsonUtil.getString(response, "Dimension"), width, height, lastUpdatedMillis, response.getString("Url"), response.getString("Token"), JsonUtil.getString(response, "IPAddress"));
        }
        catch (JSONException ex) {
            throw new ApiException(ErrorCode.JSON_ERROR);
        }
    }

    public final VideoList loadVoDVideos(final SessionModel session, final String siteId, final VideoSortField videoSortField, final SortOrder sortOrder) throws ApiException {
        // Fetches the whole catalogue in one page, from offset 0 with up to 999999 items. TITLE
        // maps to VideoTitle and any other field to VideoDate; ASC maps to ASC and anything else
        // to DESC.
        final JSONObject response = super.client.getVideos(siteId, (videoSortField == VideoSortField.TITLE) ? "VideoTitle" : "VideoDate", (sortOrder == SortOrder.ASC) ? "ASC" : "DESC", "0", "999999");
        this.checkResponse(response);
        try {
            final ApiResult result = ApiResult.from(response);
            if (!result.isSuccess() || response == null) {
                throw new ApiException(result);
            }
            // Token and Total are required. A reply without them fails as a whole with JSON_ERROR.
            final String token = response.getString("Token");
            final int total = response.getInt("Total");
            // Sites is optional and is looked up by each video's SiteId below.
            JSONObject sites = response.optJSONObject("Sites");
            if (sites == null) {
                sites = DaycareService.emptySites;
            }
            final ArrayList list = new ArrayList();
            final JSONArray videos = response.optJSONArray("Videos");
            if (videos != null) {
                // Entries that are not JSON objects come back null from optJSONObject and are
                // skipped.
                for (int i = 0; i < videos.length(); ++i) {
                    final JSONObject item = videos.optJSONObject(i);
                    if (item != null) {
                        // Each item has its own try, so an item missing VideoId or Title is
                        // dropped while the rest of the list is kept.
                        try {
                            // Date uses the same -1 marker and the same scaling by 1000 as
                            // LastUpdated in loadVideo.
                            final Long date = item.optLong("Date", -1L);
                            Long dateMillis;
                            if (date == -1L) {
                                dateMillis = null;
                            }
                            else {
                                dateMillis = date * 1000L;
                            }
                            final Integer widthValue = item.optInt("Width", -1);
                            Integer width;
                            if (widthValue == -1) {
                                width = null;
                            }
                            else {
                                width = widthValue;
                            }
                            final Integer heightValue = item.optInt("Height", -1);
                            Integer height;
                            if (heightValue == -1) {
                                height = null;
                            }
                            else {
                                height = heightValue;
                            }
                            // Pic defaults to true when absent. The last argument is the Sites
                            // entry for this video's SiteId.
                            list.add(new Video(item.getString("VideoId"), item.getString("Title"), JsonUtil.getString(item, "Description"), JsonUtil.getString(item, "Duration"), JsonUtil.getString(item, "DurationFormatted"), width, height, item.optBoolean("Pic", true), dateMillis, JsonUtil.getString(item, "SiteId"), JsonUtil.getString(sites, JsonUtil.getString(item, "SiteId"))));
                        }
                        catch (JSONException ignored) {}
                    }
                }
            }
            // The previous list is emptied in place before being replaced, so anything still
            // holding the old VideoList sees it empty.
            if (session.videoList != null && session.videoList.getVideos() != null) {
                session.videoList.getVideos().clear();
            }
            // Stores and returns the new list in one step. getVideos serves it until the next
            // reload.
            return session.videoList = new VideoList(token, total, list);
        }
        catch (JSONException ex) {
            throw new ApiException(ErrorCode.JSON_ERROR);
        }
    }

    @Override
    public Repository.Cancelable reloadChildren(final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // Bypasses the stored list and replaces it through loadChildren.
        return CancelableFactory.wrap(this.withRetryLogic("reloadChildren", this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.loadChildren((SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable reloadVoDVideos(final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback, final String siteId, final VideoSortField videoSortField, final SortOrder sortOrder) {
        // Uses the same key as fetchVoDVideos, but always refetches with the given site and sort.
        return CancelableFactory.wrap(this.withRetryLogic("reloadVoDVideos", this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.reloadVideos(siteId, videoSortField, sortOrder, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    /**
     * Sends the profile as a map. On failure the server's Message travels in the ApiException. On
     * success the reply's UserInfo, when present, is merged into the current session user;
     * otherwise the sent profile is stored after a null check. A malformed UserInfo throws
     * JSONException, which is declared rather than turned into JSON_ERROR.
     */
    private UserProfile updateUserInfo(final UserProfile userProfile, final SessionModel session) throws ApiException, JSONException {
        final JSONObject response = super.client.updateUserInfo(userProfile.toMap());
        this.checkResponse(response);
        final ApiResult result = ApiResult.from(response);
        if (!result.isSuccess()) {
            String message = "";
            if (response != null) {
                message = JsonUtil.getString(response, "Message");
            }
            throw new ApiException(result, message);
        }
        if (response != null && response.has("UserInfo")) {
            final SessionModel current = super.sessionModel;
            return current.setUser(UserProfile.update(current.getUser(), response.getJSONObject("UserInfo")));
        }
        return super.sessionModel.setUser(Preconditions2.checkNotNull(userProfile));
    }

    @Override
    public Repository.Cancelable updateChildInfoForm(final ChildRecord childRecord, final String formData, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The key uses the record's hashCode, so separating two concurrent updates depends on
        // ChildRecord's hashCode.
        return CancelableFactory.wrap(this.withRetryLogic("updateChildInfoForm" + childRecord.hashCode(), this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.updateChildInfo(formData, childRecord, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable updateNewPassword(final UserProfile userProfile, final String newPassword, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The key uses the profile's hashCode and leaves the new password out.
        return CancelableFactory.wrap(this.withRetryLogic("updateNewPassword" + userProfile.hashCode(), this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.changePassword(userProfile, newPassword, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable updateUserInfoForm(final UserProfile userProfile, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The key uses the profile's hashCode. The result is the profile as stored by
        // updateUserInfo.
        return CancelableFactory.wrap(this.withRetryLogic("updateUserInfoForm" + userProfile.hashCode(), this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.updateUserInfo(userProfile, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable updateProfilePicture(final int targetType, final String targetId, final String filePath, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The key holds only the target id, not the target type or the file path.
        return CancelableFactory.wrap(this.withRetryLogic("updateProfilePicture" + targetId, this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.uploadPicture(filePath, targetType, targetId, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    /**
     * Uploads a local image as a profile picture and mirrors the change in the cached session. A
     * missing file fails with ACCESS_DENIED before any request is made.
     */
    private ApiResult uploadPicture(final String filePath, final int targetType, final String targetId, final SessionModel session) throws ApiException {
        final File file = new File(filePath);
        if (!file.exists()) {
            throw new ApiException(new ApiResult(ErrorCode.ACCESS_DENIED));
        }
        // Decoded from disk and scaled to exactly 640 by 640 with filtering, whatever the source's
        // aspect ratio.
        final Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()), 640, 640, true);
        final JSONObject response = super.client.uploadProfilePicture(targetType, targetId, bitmap);
        this.checkResponse(response);
        final ApiResult result = ApiResult.from(response);
        if (!result.isSuccess()) {
            throw new ApiException(result);
        }
        // 1 is the user's own picture, 0 a child's picture
        if (targetType == 1) {
            // Only the cached user's flag changes here, so the profile needs no reload to reflect
            // the new picture.
            session.getUser().setProfilePicture(Boolean.TRUE);
        }
        else if (targetType == 0) {
            // The child is looked up by numeric id among the session's cached children. If it is
            // not there, only the server copy changes.
            final Child child = Child.findById(Integer.parseInt(targetId), session.getChildren());
            if (child != null) {
                child.setHasProfilePicture(true);
            }
        }
        // Returns the upload's ApiResult. Any target type other than 0 or 1 leaves the session as
        // it was.
        return result;
    }

    @Override
    public Repository.Cancelable requestChildAccess(final String accessCode, final String childName, final int relation, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The key joins access code, child name and relation.
        return CancelableFactory.wrap(this.withRetryLogic("requestChildAccess" + accessCode + childName + relation, this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.sendChildAccessRequest(accessCode, childName, relation, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    /**
     * relation is sent as its decimal text. Success returns the ApiResult, and nothing is stored
     * on the session.
     */
    private ApiResult sendChildAccessRequest(final String accessCode, final String childName, final int relation, final SessionModel session) throws ApiException {
        final JSONObject response = super.client.requestChildAccess(accessCode, childName, Integer.toString(relation));
        this.checkResponse(response);
        final ApiResult result = ApiResult.from(response);
        if (result.isSuccess()) {
            return result;
        }
        throw new ApiException(result);
    }

    @Override
    public Repository.Cancelable requestStream(final String streamId, final String highQuality, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The extra observeOn after withRetryLogic delivers the token to successCallback on the
        // Android main thread.
        return CancelableFactory.wrap(this.withRetryLogic("requestStream" + streamId + highQuality, this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.requestVideoToken(streamId, highQuality, (SessionModel) session))).observeOn(AndroidSchedulers.mainThread()).subscribe(successCallback::onResult, errorCallback::onError));
    }

    public Repository.Cancelable requestVerificationEmail(final String email, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The key is a fixed string, so overlapping calls all use the one callState entry whatever
        // email they pass.
        return CancelableFactory.wrap(this.callState.getOrPutRequest("requestVerificationEmail", Maybe.create(new MaybeOnSubscribe() {
            @Override
            public void subscribe(final MaybeEmitter responseCallback) throws ApiException {
                final JSONObject response = DaycareService.this.client.requestVerificationEmail();
                // An ApiException thrown here is caught by Maybe.create and delivered as onError.
                DaycareService.this.checkResponse(response);
                final ApiResult result = ApiResult.from(response);
                if (result.isSuccess()) {
                    responseCallback.onSuccess(result);
                }
                else {
                    responseCallback.onError(new ApiException(result));
                }
                // A Maybe emitter accepts one terminal signal, so this onComplete after success or
                // error has no effect.
                responseCallback.onComplete();
            }
        }).toSingle().cache()).cache().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(this.callState.evictLater("requestVerificationEmail")).doOnError(error -> this.logVerificationEmailError((Throwable) error)).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable sendMessage(final ChatThread chatThread, final String message, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The key takes the thread id and at most the first 10 characters of the text. Hello
        // there, see you gives Hello ther, and Hi stays Hi, because Math.min keeps substring in
        // range for short messages.
        return CancelableFactory.wrap(this.withRetryLogic("sendMessage" + chatThread.info.id + message.substring(0, Math.min(message.length(), 10)), this.sessionObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(session -> this.postMessage(chatThread, message, (SessionModel) session))).subscribe(successCallback::onResult, errorCallback::onError));
    }

    // Posts the message, then reloads the thread's messages.
    private ChatThread postMessage(final ChatThread chatThread, final String message, final SessionModel session) throws ApiException {
        final JSONObject response = super.client.sendMessage(Integer.toString(chatThread.info.id), Integer.toString(chatThread.info.userId), message);
        this.checkResponse(response);
        try {
            final ApiResult result = ApiResult.from(response);
            if (!result.isSuccess()) {
                throw new ApiException(result);
            }
            // After a successful send, the thread is refreshed from its maxFromId with
            // includePrevious true. That second reply, not the send reply, updates the thread.
            final JSONObject messages = super.client.getMessages(Integer.toString(chatThread.info.id), Integer.toString(chatThread.info.userId), Integer.toString(chatThread.maxFromId), true);
            this.checkResponse(messages);
            final ApiResult messagesResult = ApiResult.from(messages);
            if (!messagesResult.isSuccess()) {
                throw new ApiException(messagesResult);
            }
            return chatThread.updateFrom(messages);
        }
        catch (JSONException ex) {
            throw new ApiException(ErrorCode.JSON_ERROR);
        }
    }

    @Override
    public Repository.Cancelable submitForgotPassword(final String email, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // These signup-side calls wrap a one-shot Single in withCache under a key built from their
        // arguments. They add no observeOn, so this chain does not move the callbacks to the main
        // thread.
        return CancelableFactory.wrap(this.withCache("submitForgotPassword" + email, Maybe.create(new MaybeOnSubscribe() {
            @Override
            public void subscribe(final MaybeEmitter responseCallback) throws ApiException {
                DaycareService.this.sendForgotPassword(email, responseCallback);
            }
        }).toSingle()).subscribeOn(Schedulers.io()).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable submitRegistration(final RegistrationForm registrationForm, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The key concatenates email, daycare code, first name and last name.
        return CancelableFactory.wrap(this.withCache("submitRegistration" + registrationForm.email + registrationForm.daycareCode + registrationForm.firstName + registrationForm.lastName, Maybe.create(new MaybeOnSubscribe() {
            @Override
            public void subscribe(final MaybeEmitter responseCallback) throws ApiException {
                DaycareService.this.sendRegistration(registrationForm, responseCallback);
            }
        }).toSingle()).subscribeOn(Schedulers.io()).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable validateDaycareCode(final String code, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The key is the code being checked.
        return CancelableFactory.wrap(this.withCache("validateDaycareCode" + code, Maybe.create(new MaybeOnSubscribe() {
            @Override
            public void subscribe(final MaybeEmitter responseCallback) throws ApiException {
                DaycareService.this.checkDaycareCode(code, responseCallback);
            }
        }).toSingle()).subscribeOn(Schedulers.io()).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable validateEmail(final String email, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // The key is the email being checked.
        return CancelableFactory.wrap(this.withCache("validateEmail" + email, Maybe.create(new MaybeOnSubscribe() {
            @Override
            public void subscribe(final MaybeEmitter responseCallback) throws ApiException {
                DaycareService.this.checkEmail(email, responseCallback);
            }
        }).toSingle()).subscribeOn(Schedulers.io()).subscribe(successCallback::onResult, errorCallback::onError));
    }

    @Override
    public Repository.Cancelable verifyEmailById(final String verificationId, final Repository.SuccessCallback successCallback, final Repository.ErrorCallback errorCallback) {
        // Same cached pattern as requestVerificationEmail, evicted on finish, but keyed per
        // verification id.
        return CancelableFactory.wrap(this.callState.getOrPutRequest("verifyEmailById" + verificationId, Maybe.create(new MaybeOnSubscribe() {
            @Override
            public void subscribe(final MaybeEmitter responseCallback) throws ApiException {
                final JSONObject response = DaycareService.this.client.verifyEmail(verificationId);
                DaycareService.this.checkResponse(response);
                final ApiResult result = ApiResult.from(response);
                if (result.isSuccess()) {
                    responseCallback.onSuccess(result);
                }
                else {
                    responseCallback.onError(new ApiException(result));
                }
                responseCallback.onComplete();
            }
        }).toSingle().cache()).cache().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(this.callState.evictLater("verifyEmailById" + verificationId)).doOnError(error -> this.logVerifyEmailError(verificationId, (Throwable) error)).subscribe(successCallback::onResult, errorCallback::onError));
    }

    /**
     * Emits the ApiResult on success or an ApiException on failure. An exception from
     * checkResponse escapes to Maybe.create, which reports it as an error.
     */
    private void sendForgotPassword(final String email, final MaybeEmitter responseCallback) throws ApiException {
        final JSONObject response = super.client.forgotPassword(email);
        this.checkResponse(response);
        final ApiResult result = ApiResult.from(response);
        if (result.isSuccess()) {
            responseCallback.onSuccess(result);
            responseCallback.onComplete();
            return;
        }
        responseCallback.onError(new ApiException(result));
    }

    /**
     * A null form fails with INVALID_REQUEST without making a request.
     */
    private void sendRegistration(final RegistrationForm registrationForm, final MaybeEmitter responseCallback) throws ApiException {
        if (registrationForm != null) {
            final JSONObject response = super.client.register(registrationForm.toMap());
            this.checkResponse(response);
            final ApiResult result = ApiResult.from(response);
            if (result.isSuccess()) {
                responseCallback.onSuccess(result);
                responseCallback.onComplete();
                return;
            }
            responseCallback.onError(new ApiException(result));
        }
        else {
            responseCallback.onError(new ApiException(ApiResult.INVALID_REQUEST));
        }
    }

    /**
     * Token sign-in request, finished by handleResponse.
     */
    private void tokenLogin(final String token, final MaybeEmitter responseCallback) {
        this.handleResponse(responseCallback, super.client.tokenLogin(token));
    }

    /**
     * Always fetches, parses the Children array and stores the list on the given session,
     * replacing any earlier list. A reply without that array becomes JSON_ERROR.
     */
    public final List loadChildren(final SessionModel session) throws ApiException {
        final JSONObject response = super.client.getChildren();
        this.checkResponse(response);
        try {
            final ApiResult result = ApiResult.from(response);
            if (!result.isSuccess()) {
                throw new ApiException(result);
            }
            final List children = Child.parseList((response != null) ? response.getJSONArray("Children") : null);
            session.setChildren(children);
            return children;
        }
        catch (JSONException ex) {
            throw new ApiException(ErrorCode.JSON_ERROR);
        }
    }

    /**
     * Always fetches, parses the Newsletters array and stores it on the given session. A missing
     * array becomes JSON_ERROR.
     */
    public final List loadNewsletters(final SessionModel session) throws ApiException {
        final JSONObject response = super.client.getNewsletters();
        this.checkResponse(response);
        try {
            final ApiResult result = ApiResult.from(response);
            if (!result.isSuccess()) {
                throw new ApiException(result);
            }
            final List newsletters = Newsletter.parseList((response != null) ? response.getJSONArray("Newsletters") : null);
            session.setNewsletters(newsletters);
            return newsletters;
        }
        catch (JSONException ex) {
            throw new ApiException(ErrorCode.JSON_ERROR);
        }
    }

    /**
     * Sends the form data for the record's child id. On failure the server's Message travels in
     * the ApiException. On success the reply's ChildInfo, when present, replaces the stored record
     * on the current session model; otherwise the passed record is stored after a null check.
     */
    private ChildRecord updateChildInfo(final String formData, final ChildRecord childRecord, final SessionModel session) throws ApiException, JSONException {
        final JSONObject response = super.client.updateChildInfo(Integer.toString(childRecord.getChildId()), formData);
        this.checkResponse(response);
        final ApiResult result = ApiResult.from(response);
        if (!result.isSuccess()) {
            String message = "";
            if (response != null) {
                message = JsonUtil.getString(response, "Message");
            }
            throw new ApiException(result, message);
        }
        if (response != null && response.has("ChildInfo")) {
            return super.sessionModel.setChildInfo(new ChildRecord(response.getJSONObject("ChildInfo")));
        }
        return super.sessionModel.setChildInfo(Preconditions2.checkNotNull(childRecord));
    }

    /**
     * Sends the profile plus the new password through the user-update endpoint. On success it
     * stores the profile as passed, not a copy from the server.
     */
    private ApiResult changePassword(final UserProfile userProfile, final String newPassword, final SessionModel session) throws ApiException {
        final JSONObject response = super.client.updateUserInfo(userProfile.toMapWithPassword(newPassword));
        this.checkResponse(response);
        final ApiResult result = ApiResult.from(response);
        if (result.isSuccess()) {
            super.sessionModel.setUser(Preconditions2.checkNotNull(userProfile));
            return result;
        }
        throw new ApiException(result);
    }

    /**
     * Emits the ApiResult or an ApiException for the daycare-code check.
     */
    private void checkDaycareCode(final String code, final MaybeEmitter responseCallback) throws ApiException {
        final JSONObject response = super.client.validateDaycareCode(code);
        this.checkResponse(response);
        final ApiResult result = ApiResult.from(response);
        if (result.isSuccess()) {
            responseCallback.onSuccess(result);
            responseCallback.onComplete();
            return;
        }
        responseCallback.onError(new ApiException(result));
    }

    /**
     * Emits the ApiResult or an ApiException for the email check.
     */
    private void checkEmail(final String email, final MaybeEmitter responseCallback) throws ApiException {
        final JSONObject response = super.client.validateEmail(email);
        this.checkResponse(response);
        final ApiResult result = ApiResult.from(response);
        if (result.isSuccess()) {
            responseCallback.onSuccess(result);
            responseCallback.onComplete();
            return;
        }
        responseCallback.onError(new ApiException(result));
    }

    /**
     * Requires a session; a null one gives INVALID_SESSION_ID. Threads are parsed from the rows
     * array together with the session's children after ChildFilter applies Child.DEFAULT_FILTER,
     * and the session user.
     */
    public final ArrayList loadThreads(final SessionModel session) throws ApiException {
        if (session != null) {
            final JSONObject response = super.client.getThreads(Integer.toString(session.getUser().getUserId()));
            this.checkResponse(response);
            try {
                final ApiResult result = ApiResult.from(response);
                if (!result.isSuccess()) {
                    throw new ApiException(result);
                }
                return ChatThread.parseThreads((response != null) ? response.getJSONArray("rows") : null, ChildFilter.from(session.getChildren()).filter(Child.DEFAULT_FILTER), session.getUser());
            }
            catch (JSONException ex) {
                throw new ApiException(ErrorCode.JSON_ERROR);
            }
        }
        throw new ApiException(ErrorCode.INVALID_SESSION_ID);
    }

    /**
     * Decides how the DaycareApi behind a new service is created.
     */
    public static class Builder
    {
        public final NetworkService networkService;
        /**
         * A ready client that build prefers when set. The shown constructor leaves it null.
         */
        public final DaycareApi networkServiceContext;

        /**
         * Rejects null up front, so build has a network service to create the client from.
         */
        public Builder(final NetworkService networkService) {
            if (networkService == null) {
                throw new IllegalArgumentException("NetworkService must not be null.");
            }
            this.networkService = networkService;
            this.networkServiceContext = null;
        }

        /**
         * With networkServiceContext null, as the constructor leaves it, this creates the client
         * through DaycareApi.create. The final exception is reached only when neither field is
         * set.
         */
        public DaycareService build() {
            if (this.networkServiceContext != null) {
                return new DaycareService(this.networkServiceContext);
            }
            if (this.networkService != null) {
                return new DaycareService(DaycareApi.create(this.networkService));
            }
            throw new IllegalArgumentException("You must set either a NetworkService or a NetworkServiceContext!");
        }
    }
}
