/*
 * Maps a server failure, given by number or by name, to a code and its user message resource. Both
 * lookups scan every constant in order and fall back to UNDEF, so unknown input never yields null.
 */
package unnamed;

import com.talrovik.R;

/** Why a server call failed; each code has a message string for the user. */
public enum ErrorCode {
    /**
     * UNDEF is also what both lookups return when nothing matches.
     */
    UNDEF(1, R.string.error_code_undef),
    NO_INTERNET(2, R.string.error_code_no_internet),
    TIME_OUT(3, R.string.error_code_time_out),
    JSON_ERROR(4, R.string.error_code_json_error),
    UNSUPPORTED_VERSION(5, R.string.error_code_unsupported_version),
    INVALID_REQUEST(6, R.string.error_code_invalid_request),
    INVALID_SESSION_ID(7, R.string.error_code_invalid_session_id),
    INVALID_SECURITY_TOKEN(8, R.string.error_code_invalid_security_token),
    INVALID_INSTANCE_ID(9, R.string.error_code_invalid_instance_id),
    IP_CHANGED(10, R.string.error_code_ip_changed),
    INVALID_EMAIL_ADDRESS_PASSWORD(11, R.string.error_code_invalid_email_address_password),
    EMAIL_NOT_VERIFIED(12, R.string.error_code_email_not_verified),
    GOOGLE_FAIL(13, R.string.error_code_google_fail),
    ACCESS_DENIED(14, R.string.error_code_access_denied),
    CHILD_WAS_ABSENT(15, R.string.error_code_child_was_absent),
    DAILYREPORT_NOT_FOUND(16, R.string.error_code_dailyreport_not_found),
    DAILYREPORT_NOT_APPROVED(17, R.string.error_code_dailyreport_not_approved),
    CHAT_NOT_FOUND(18, R.string.error_code_chat_not_found);

    /**
     * The numbers run from 1 to 18 in declaration order, with no number repeated, so a lookup by
     * number matches at most one constant.
     */
    private final int code;
    private final int messageRes;

    ErrorCode(int code, int messageRes) {
        this.code = code;
        this.messageRes = messageRes;
    }

    public int getCode() {
        return code;
    }

    public int getMessageRes() {
        return messageRes;
    }

    /** UNDEF for a number no code has. */
    public static ErrorCode fromCode(int code) {
        // fromCode(7) returns INVALID_SESSION_ID, while fromCode(0) or fromCode(99) returns UNDEF.
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return UNDEF;
    }

    /** UNDEF for a missing or unknown name. */
    public static ErrorCode fromName(String name) {
        for (ErrorCode errorCode : values()) {
            // equals is called on the constant's name, so a null name matches nothing and gives
            // UNDEF. Matching is case-sensitive, so "time_out" also gives UNDEF.
            if (errorCode.name().equals(name)) {
                return errorCode;
            }
        }
        return UNDEF;
    }
}
