package unnamed;

import org.json.JSONObject;

/**
 * The status of a server reply: {"Status": "OK" or an ErrorCode name (or its number),
 * "Message": optional text}. T only names the error detail a caller expects.
 */
public class ApiResult<T> {
    public static final ApiResult INVALID_REQUEST = new ApiResult(ErrorCode.INVALID_REQUEST);
    public static final ApiResult JSON_ERROR = new ApiResult(ErrorCode.JSON_ERROR);
    public static final ApiResult GENERIC_ERROR = new ApiResult(ErrorCode.UNDEF);

    /** null when the call succeeded. */
    private final ErrorCode errorCode;
    private final String message;

    public ApiResult(ErrorCode errorCode) {
        this(errorCode, null);
    }

    public ApiResult(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /** No reply at all reads as TIME_OUT; a reply without a known status as UNDEF. */
    public static ApiResult from(JSONObject json) {
        if (json == null) {
            return new ApiResult(ErrorCode.TIME_OUT);
        }
        String message = json.optString("Message", null);
        Object status = json.opt("Status");
        if (status instanceof Number) {
            int code = ((Number) status).intValue();
            return new ApiResult(code == 0 ? null : ErrorCode.fromCode(code), message);
        }
        if ("OK".equals(status)) {
            return new ApiResult(null, message);
        }
        return new ApiResult(ErrorCode.fromName(status instanceof String ? (String) status : null), message);
    }

    public boolean isSuccess() {
        return errorCode == null;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public ErrorCode getStatus() {
        return errorCode;
    }

    public ErrorCode getCode() {
        return errorCode;
    }

    public boolean hasMessage() {
        return message != null && !message.isEmpty();
    }

    public String getMessage() {
        return message;
    }

    public Repository.AuthSubError getError() {
        return new Repository.AuthSubError(errorCode, message);
    }
}
