// Stand-in for the Google account provider: on a device Google's sign-in screen lets the user pick
// an account and Google's servers sign an id token for it. Here the Intent that screen returns is
// built for the e-mail given, with the unsigned id token the daycare stand-in server accepts.
// GoogleSignInHelper reads it with the real Auth.GoogleSignInApi.
package com.talrovik.stubs.google;

import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class GoogleSignInStandIn {
    private GoogleSignInStandIn() {
    }

    /** The sign-in screen's answer when the user picked the account of this e-mail. */
    public static Intent signInResult(String email, String displayName) throws JSONException {
        String subject = Integer.toString(email.toLowerCase().hashCode() & 0x7fffffff);
        JSONObject claims = new JSONObject().put("iss", "accounts.google.com").put("email", email)
                .put("sub", subject).put("name", displayName);
        String idToken = base64Url("{\"alg\":\"none\"}") + "." + base64Url(claims.toString()) + ".";
        JSONObject account = new JSONObject().put("id", subject).put("tokenId", idToken).put("email", email)
                .put("displayName", displayName).put("obfuscatedIdentifier", subject)
                .put("expirationTime", Long.toString(System.currentTimeMillis() / 1000 + 3600))
                .put("grantedScopes", new JSONArray().put("openid").put("email"));
        return new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zab(account.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** The sign-in screen's answer when the user backed out. */
    public static Intent cancelled() {
        return new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED);
    }

    /** The sign-in screen's answer when Google's sign-in failed (e.g. 12500, SIGN_IN_FAILED). */
    public static Intent failed(int statusCode) {
        return new Intent().putExtra("googleSignInStatus", new Status(statusCode));
    }

    private static String base64Url(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
