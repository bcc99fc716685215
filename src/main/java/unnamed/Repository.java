/*
 * Declares the daycare server calls as asynchronous methods that each hand back a Cancelable. A
 * success callback receives a typed result, which is a SessionModel, a domain object or the bare
 * ApiResult. The ErrorCallback's default onError overloads turn an exception, an ErrorCode or an
 * untyped Rx error into a single onFailure call, so an implementer writes only onFailure.
 */
package unnamed;

import com.talrovik.core.repository.ApiException;

import java.util.List;

import org.json.JSONObject;

/**
 * The daycare server operations the screens use (DaycareService implements them through
 * SessionRepository). Every call returns at once; its outcome reaches one of the two callbacks.
 */
public interface Repository {

    /** A running call; cancel drops its outcome. */
    interface Cancelable {
        boolean isActive();

        void cancel();

        /**
         * Delegates to isActive, so implementations supply only isActive.
         */
        default boolean isRunning() {
            return isActive();
        }
    }

    interface SuccessCallback<T> {
        void onResult(T result);
    }

    /**
     * Gets a failed call's ApiResult, plus the data the ApiException carried (e.g. the placeholder
     * report of an absent child, or the server's message).
     */
    interface ErrorCallback {
        /**
         * The one abstract method, so a two-argument lambda (result, extras) is an ErrorCallback;
         * every default onError below ends here.
         */
        void onFailure(ApiResult<Object> result, Object... extras);

        default void onError(Throwable error) {
            if (error instanceof ApiException) {
                ApiException apiException = (ApiException) error;
                // The exception's response becomes the result and its data travels on as the
                // extras.
                onFailure(apiException.getResponse(), apiException.getData());
            } else {
                // Any other Throwable maps to GENERIC_ERROR with no extras. A null error also
                // lands here, because instanceof is false for null.
                onFailure(ApiResult.GENERIC_ERROR);
            }
        }

        default void onError(ErrorCode errorCode) {
            // For failures found without a server reply: only the code is known, so a fresh
            // ApiResult is built around it.
            onFailure(new ApiResult<>(errorCode));
        }

        /** The target of the raw Rx error consumers (errorCallback::onError). */
        default void onError(Object error) {
            // Only a caller whose argument is typed as Object reaches this overload. A Throwable
            // or ErrorCode argument picks the overloads above. A non-Throwable value here throws
            // ClassCastException.
            onError((Throwable) error);
        }
    }

    /** What went wrong in an ApiResult: its code and the server's text, if it sent one. */
    final class AuthSubError {
        /**
         * getMessageRes reads this, so a null code makes that call throw NullPointerException.
         */
        public final ErrorCode errorCode;
        /**
         * May be null when the server sent no text.
         */
        public final String message;

        public AuthSubError(ErrorCode errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public int getMessageRes() {
            return errorCode.getMessageRes();
        }
    }

    NetworkService getNetworkService();

    /**
     * Like acceptTermsAndConditions and the four attempt*Login calls, it yields a SessionModel on
     * success.
     */
    Cancelable requestSession(SuccessCallback<SessionModel> onSuccess, ErrorCallback onError);

    Cancelable requestThread(ChatThread thread, int messageId, SuccessCallback<ChatThread> onSuccess, ErrorCallback onError);

    Cancelable acceptTermsAndConditions(SuccessCallback<SessionModel> onSuccess, ErrorCallback onError);

    /**
     * keepSignedIn is passed along with the credentials; the Google variant takes the email and
     * token in their place.
     */
    Cancelable attemptCredentialLogin(String username, String password, boolean keepSignedIn, SuccessCallback<SessionModel> onSuccess, ErrorCallback onError);

    Cancelable attemptGoogleLogin(String email, String token, boolean keepSignedIn, SuccessCallback<SessionModel> onSuccess, ErrorCallback onError);

    Cancelable attemptPasswordResetLogin(String resetToken, SuccessCallback<SessionModel> onSuccess, ErrorCallback onError);

    Cancelable attemptTokenLogin(String token, SuccessCallback<SessionModel> onSuccess, ErrorCallback onError);

    /**
     * This call and the ones down to validateEmail report success as the bare ApiResult, with no
     * domain object.
     */
    Cancelable requestVerificationEmail(String email, SuccessCallback<ApiResult> onSuccess, ErrorCallback onError);

    Cancelable verifyEmailById(String verificationId, SuccessCallback<ApiResult> onSuccess, ErrorCallback onError);

    Cancelable submitForgotPassword(String email, SuccessCallback<ApiResult> onSuccess, ErrorCallback onError);

    Cancelable submitRegistration(RegistrationForm registrationForm, SuccessCallback<ApiResult> onSuccess, ErrorCallback onError);

    Cancelable validateDaycareCode(String code, SuccessCallback<ApiResult> onSuccess, ErrorCallback onError);

    Cancelable validateEmail(String email, SuccessCallback<ApiResult> onSuccess, ErrorCallback onError);

    Cancelable getUserInfo(SuccessCallback<UserProfile> onSuccess, ErrorCallback onError);

    Cancelable updateUserInfoForm(UserProfile userProfile, SuccessCallback<UserProfile> onSuccess, ErrorCallback onError);

    Cancelable updateNewPassword(UserProfile userProfile, String newPassword, SuccessCallback<ApiResult> onSuccess, ErrorCallback onError);

    /** targetType 1 = the user's picture, 0 = a child's (targetId = the child id). */
    Cancelable updateProfilePicture(int targetType, String targetId, String filePath, SuccessCallback<ApiResult> onSuccess, ErrorCallback onError);

    Cancelable fetchChildren(SuccessCallback<List<Child>> onSuccess, ErrorCallback onError);

    Cancelable reloadChildren(SuccessCallback<List<Child>> onSuccess, ErrorCallback onError);

    Cancelable fetchChildInfoForm(int childId, SuccessCallback<ChildRecord> onSuccess, ErrorCallback onError);

    /**
     * formData is passed alongside the record, and the success callback gets a ChildRecord back.
     */
    Cancelable updateChildInfoForm(ChildRecord childRecord, String formData, SuccessCallback<ChildRecord> onSuccess, ErrorCallback onError);

    Cancelable requestChildAccess(String accessCode, String childName, int relation, SuccessCallback<ApiResult> onSuccess, ErrorCallback onError);

    Cancelable fetchDaycareContactInfo(SuccessCallback<DaycareInfo> onSuccess, ErrorCallback onError);

    Cancelable fetchDailyReportModel(String childId, String reportDate, String reportType, SuccessCallback<DailyReport> onSuccess, ErrorCallback onError);

    Cancelable fetchNewsletters(SuccessCallback<List<Newsletter>> onSuccess, ErrorCallback onError);

    Cancelable fetchNewsletterContent(String newsletterId, SuccessCallback<JSONObject> onSuccess, ErrorCallback onError);

    Cancelable fetchPictures(boolean forceReload, String albumId, int offset, int count, SuccessCallback<GalleryData> onSuccess, ErrorCallback onError);

    Cancelable fetchThreads(SuccessCallback<List<ChatThread>> onSuccess, ErrorCallback onError);

    /** includePrevious true: the messages after messageId; false: the page before it. */
    Cancelable fetchMessages(ChatThread chatThread, int messageId, boolean includePrevious, SuccessCallback<ChatThread> onSuccess, ErrorCallback onError);

    Cancelable sendMessage(ChatThread chatThread, String message, SuccessCallback<ChatThread> onSuccess, ErrorCallback onError);

    /**
     * Unlike the other calls, the callbacks come before the site id and the sort field and order;
     * reloadVoDVideos keeps the same order.
     */
    Cancelable fetchVoDVideos(SuccessCallback<VideoList> onSuccess, ErrorCallback onError, String siteId, VideoSortField videoSortField, SortOrder sortOrder);

    Cancelable reloadVoDVideos(SuccessCallback<VideoList> onSuccess, ErrorCallback onError, String siteId, VideoSortField videoSortField, SortOrder sortOrder);

    Cancelable fetchVoDVideoStream(String videoId, SuccessCallback<VideoInfo> onSuccess, ErrorCallback onError);

    /** Gets the VideoToken of a live camera stream. */
    Cancelable requestStream(String streamId, String highQuality, SuccessCallback<String> onSuccess, ErrorCallback onError);
}
