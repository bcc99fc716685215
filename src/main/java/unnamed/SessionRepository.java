/*
 * Keeps the current session and wraps network Singles so each call is registered in callState
 * under a key, delivers on the main thread and ends with errors mapped to ApiException.
 * withRetryLogic adds a retryWhen handler that passes every upstream error to retryOnSessionError.
 * That method either refreshes the session through client.requestSession() and returns it, which
 * makes retryWhen resubscribe, or throws a mapped error that ends the call. fetchSession and the
 * refresh path both write sessionModel and the network token, which the other methods read.
 */
package unnamed;

import android.util.Log;

import com.talrovik.core.repository.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base implementation of Repository that keeps the current session model.
 * <p>
 * Emits the current session if its user has the e-mail verified; otherwise it
 * fetches a new session and reports an ApiException with the matching status.
 */

public abstract class SessionRepository implements Repository
{
    /**
     * Must be non-null for sessionObservable and the retry handler, which dereference it without a
     * check.
     */
    public DaycareApi client;
    /**
     * Holds the per-key requests and the postfix + "applyRetryLogic" flags; one is created for
     * each repository.
     */
    public KeyedCache callState;
    /**
     * Null until fetchSession or a refresh stores a session; it is set back to null only when a
     * refreshed session's user is not e-mail verified.
     */
    public SessionModel sessionModel;

    /**
     * @param client The DaycareApi to use for communicating with the server.
     */
    public SessionRepository(DaycareApi client)
    {
        this.client = client;
        this.callState = new KeyedCache();
        this.sessionModel = null;
    }

    @Override
    public NetworkService getNetworkService()
    {
        // Returns null when there is no client.
        return client != null ? client.getNetworkService() : null;
    }

    /**
     * Serves as the retryWhen handler body. Each error item becomes either a one-item Flowable
     * holding the refreshed session, which makes retryWhen resubscribe, or an error Flowable,
     * which ends the retries with that error.
     */
    public Flowable mapSingleResult(Flowable observable, String tag)
    {
        return observable.flatMap(
                (e -> recoverWithRetry(tag, (Throwable) e))
        );
    }

    public Single withRetryLogic(String postfix, Single observable)
    {
        // doOnError removes the key while the raw error is still visible, and onErrorResumeNext
        // runs last, so callers receive only ApiException. doFinally hands both the key and its
        // retry flag to callState.evictLater however the call ends.
        return callState.getOrPutRequest(postfix,
                observable
                        .retryWhen(errors -> mapResponse(postfix, (Flowable) errors))
                        .cache())
                        .cache()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(callState.evictLater(postfix, postfix + "applyRetryLogic"))
                        .doOnError(e -> onRequestError(postfix, (Throwable) e))
                        .onErrorResumeNext(e -> mapApiErrorSingle((Throwable) e));
    }

    public Single withCache(String postfix, Single observable)
    {

        // Same chain as withRetryLogic but without retryWhen, so a session error is never
        // refreshed here; only the key itself goes to evictLater, and mapApiError does the
        // mapping.
        return callState.getOrPutRequest(
             postfix,
                      observable
                        .cache())
                        .cache()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(callState.evictLater(postfix))
                        .doOnError((e) -> onRetryError(postfix, (Throwable) e))
                        .onErrorResumeNext(e -> mapApiError((Throwable) e));
    }

    public Repository.Cancelable subscribe(Repository.SuccessCallback subscriber, Repository.ErrorCallback error)
    {
        // Delegates to AuthHelperCalls with this repository.
        return AuthHelperCalls.subscribe(this, subscriber, error);
    }

    public SessionModel getSession()
    {
        return sessionModel;
    }

    public Single sessionObservable()
    {
        // fetchSession calls onSuccess or onError on every path, so toSingle never meets an empty
        // Maybe; the fetch runs on the io scheduler under the key "getSessionModel()".
        return withRetryLogic("getSessionModel()",
                Maybe.create(this::fetchSession)
                .toSingle()
                .subscribeOn(Schedulers.io())
        );
    }

    private Flowable recoverWithRetry(String postfix, Throwable error)
    {
        // fromCallable turns the returned session into one item and a thrown exception into an
        // error, which is what the retryWhen handler needs.
        return Maybe.fromCallable(() -> retryOnSessionError(postfix, error))
                .toSingle()
                .toFlowable();
    }

    private Flowable mapResponse(String tag, Flowable response)
    {
        return mapSingleResult(response, tag);
    }

    private void onRequestError(String postfix, Throwable e)
    {
        // Runs before the error is mapped and removes only the key; the retry flag is left to the
        // doFinally eviction.
        if(postfix.equals("reloadPlaces"))
            Log.wtf("CoreRepository", "WTF!!!!");
        callState.evict(postfix);
    }

    private void onRetryError(String postfix, Throwable e)
    {
        // Error hook of withCache; it removes the key because withCache has no retry flag to
        // clear.
        callState.evict(postfix);
    }

    // Refreshes the session once per call key when the server reports an invalid session or a
    // changed IP; any other failure is mapped and rethrown.
    private SessionModel retryOnSessionError(String postfix, Throwable e) throws Exception
    {
        // The flag postfix + "applyRetryLogic" allows one refresh per key. The first
        // INVALID_SESSION_ID or IP_CHANGED sets it, and the fall-through path below or the end of
        // the call removes it, so a repeat failure within one call is mapped instead of refreshing again.
        if (callState.getRaw(postfix + "applyRetryLogic") == null && e instanceof ApiException)
        {
            ApiException apiException = (ApiException) e;
            if (apiException.getStatus() == ErrorCode.INVALID_SESSION_ID
                    || apiException.getStatus() == ErrorCode.IP_CHANGED)
            {
                // The flag is set before the request, so a refresh that fails still uses up this
                // key's one attempt.
                callState.putRaw(postfix + "applyRetryLogic", true);
                if (postfix.equals("reloadPlaces")) Log.wtf("CoreRepository", "RetryLogic!!!!");
                JSONObject jsonObject = client.requestSession();
                SessionModel session;
                try
                {
                    ApiResult status = ApiResult.from(jsonObject);
                    if (status.isSuccess())
                    {
                        if (DaycareApi.isVersionSupported(jsonObject))
                        {
                            // The new session is stored before the profile checks. An unverified
                            // user clears it again, while a user who is verified but lacks terms
                            // consent leaves it stored and still gets EMAIL_NOT_VERIFIED.
                            session = new SessionModel(jsonObject);
                            sessionModel = session;
                            UserProfile userProfile = session.getUserProfile();
                            if (userProfile != null)
                            {
                                if (!userProfile.isEmailVerified())
                                {
                                    sessionModel = null;
                                    throw new ApiException(ErrorCode.EMAIL_NOT_VERIFIED);
                                }
                                if (!userProfile.isTermsConsent())
                                {
                                    throw new ApiException(ErrorCode.EMAIL_NOT_VERIFIED);
                                }
                            }

                            // getString throws JSONException when "Token" is absent, and the catch
                            // below turns that into JSON_ERROR after sessionModel has already been
                            // replaced.
                            client.getNetworkService().setToken(jsonObject.getString("Token"));

                            return sessionModel;
                        }
                        else
                        {
                            throw new ApiException(ErrorCode.UNSUPPORTED_VERSION);
                        }
                    }
                    else
                    {
                        // Keeps the server's own failure status in the thrown ApiException.
                        throw new ApiException(status);
                    }
                }
                catch (JSONException exception)
                {
                    throw new ApiException(ErrorCode.JSON_ERROR);
                }
            }
        }
        // Reached by any non-ApiException, by an ApiException whose status is neither
        // INVALID_SESSION_ID nor IP_CHANGED, and by any error once the flag is set. Removing the
        // flag and the key here lets a later call refresh again.
        if (postfix.equals("reloadPlaces")) Log.wtf("CoreRepository", "RetryLogic Already done.!!!!");
        callState.evictRaw(postfix + "applyRetryLogic");
        callState.evict(postfix);
        if (e instanceof ApiException)
        {
            // A missing or empty token overrides the error's own status. For example, an
            // EMAIL_NOT_VERIFIED that arrives before any token was stored reaches the caller as
            // INVALID_SECURITY_TOKEN.
            if (client.getNetworkService().getToken() == null || client.getNetworkService().getToken().isEmpty())
            {
                throw new ApiException(ErrorCode.INVALID_SECURITY_TOKEN);
            }
            else
            {
                ApiException apiException = (ApiException) e;
                // These four statuses all become INVALID_SECURITY_TOKEN; any other ApiException,
                // such as a second IP_CHANGED, is rethrown unchanged.
                if (apiException.getStatus() == ErrorCode.INVALID_SESSION_ID
                        || apiException.getStatus() == ErrorCode.INVALID_SECURITY_TOKEN
                        || apiException.getStatus() == ErrorCode.INVALID_INSTANCE_ID
                        || apiException.getStatus() == ErrorCode.INVALID_EMAIL_ADDRESS_PASSWORD
                )
                {
                    throw new ApiException(ErrorCode.INVALID_SECURITY_TOKEN);
                }
                else
                {
                    throw ((Exception) e);
                }
            }
        }
        else
        {
            throw ((Exception) e);
        }
    }

    /**
     * ApiException passes through unchanged. JSONException becomes ApiResult.JSON_ERROR and every
     * other throwable becomes ApiResult.GENERIC_ERROR, so the original exception is not carried
     * over in those cases.
     */
    public static SingleSource mapApiErrorSingle(Throwable e)
    {
        if (e instanceof ApiException)
        {
            return Single.error(e);
        }
        else if (e instanceof JSONException)
        {
            return Single.error(new ApiException(ApiResult.JSON_ERROR));
        }
        else
        {
            return Single.error(new ApiException(ApiResult.GENERIC_ERROR));
        }
    }

    /**
     * Same mapping as mapApiErrorSingle; withCache uses this one.
     */
    public static SingleSource mapApiError(Throwable e)
    {
        if (e instanceof ApiException)
        {

            return Single.error( e);
        }
        else if (e instanceof JSONException)
        {
            return Single.error( new ApiException(ApiResult.JSON_ERROR));
        }
        else
        {
            return Single.error( new ApiException(ApiResult.GENERIC_ERROR));
        }
    }

    private void fetchSession(MaybeEmitter subscriber)
    {
        // A stored session is reused without a request only when it has a profile whose e-mail is
        // verified.
        if (sessionModel == null || sessionModel.getUserProfile() == null || !sessionModel.getUserProfile().isEmailVerified())
        {
            // A stored session that fails that check is reported as EMAIL_NOT_VERIFIED without
            // contacting the server, and stays that way until sessionModel is replaced or cleared.
            if (sessionModel != null)
            {
                subscriber.onError(new ApiException(ErrorCode.EMAIL_NOT_VERIFIED));
                return;
            }
            try
            {
                JSONObject jsonObject = client.requestSession();
                ApiResult status = ApiResult.from(jsonObject);
                if (status.isSuccess())
                {
                    if (DaycareApi.isVersionSupported(jsonObject))
                    {
                        // Stored before the checks. An unverified user's session therefore fails
                        // at the check above on later calls. A verified user without terms consent
                        // gets EMAIL_NOT_VERIFIED now, but the next call returns the stored
                        // session, because that check looks only at e-mail verification.
                        sessionModel = new SessionModel(jsonObject);
                        if (sessionModel.getUserProfile() == null || !sessionModel.getUserProfile().isEmailVerified())
                        {
                            subscriber.onError(new ApiException(ErrorCode.EMAIL_NOT_VERIFIED));
                            return;
                        }
                        else if (!sessionModel.getUserProfile().isTermsConsent())
                        {
                            subscriber.onError(new ApiException(ErrorCode.EMAIL_NOT_VERIFIED));
                            return;
                        }
                        client.getNetworkService().setToken(jsonObject.getString("Token"));
                        subscriber.onSuccess(sessionModel);
                        subscriber.onComplete();
                    }
                    else
                    {
                        subscriber.onError(new ApiException(ErrorCode.UNSUPPORTED_VERSION));
                    }
                }
                else
                {
                    //handle unauthorized
                    if (status.getStatus() == ErrorCode.TIME_OUT || status.getStatus() == ErrorCode.NO_INTERNET)
                    {
                        // The server's TIME_OUT or NO_INTERNET is replaced by the local
                        // connectivity state: TIME_OUT when connected, NO_INTERNET otherwise.
                        subscriber.onError(new ApiException(getNetworkService().isConnected() ? ErrorCode.TIME_OUT : ErrorCode.NO_INTERNET));
                    }
                    else
                    {
                        // Every other failed status is reported as INVALID_SECURITY_TOKEN.
                        subscriber.onError(new ApiException(ErrorCode.INVALID_SECURITY_TOKEN));
                    }
                }
            }
            catch (JSONException exception)
            {
                subscriber.onError(new ApiException(ErrorCode.JSON_ERROR));
            }
            catch (Exception exception)
            {
                // Any other exception, including one thrown by requestSession itself, is reported
                // as INVALID_SECURITY_TOKEN.
                subscriber.onError(new ApiException(ErrorCode.INVALID_SECURITY_TOKEN));
            }
        }
        else
        {
            subscriber.onSuccess(sessionModel);
            subscriber.onComplete();
        }
    }

    @Override
    public Repository.Cancelable requestSession(Repository.SuccessCallback onSuccess, Repository.ErrorCallback onError)
    {
        // This observeOn(io) comes after the observeOn(mainThread) inside withRetryLogic, so both
        // callbacks run on an io thread; CancelableFactory wraps the resulting Disposable.
        return CancelableFactory.wrap(sessionObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(onSuccess::onResult,
                        e -> onError.onError((Throwable) e)
                )
                );
    }

    @Override
    public Repository.Cancelable requestThread(ChatThread thread, int messageId, Repository.SuccessCallback subscriber, Repository.ErrorCallback error)
    {
        // Delegates to AuthHelperCalls with this repository, the thread and the message id.
        return AuthHelperCalls.subscribeThread(this, thread, messageId, subscriber, error);
    }
}
