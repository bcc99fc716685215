/*
 * Checked exception that carries an ApiResult and an optional data payload. The constructors chain
 * from ErrorCode to ApiResult to the two-argument form with null data, and getStatus reads the
 * error code from the stored result.
 */
package com.talrovik.core.repository;

import unnamed.ApiResult;
import unnamed.ErrorCode;

public class ApiException extends Exception {
    public final ApiResult response;
    public final Object data;

    public ApiException(ErrorCode errorCode) {
        this(new ApiResult(errorCode));
    }

    public ApiException(ApiResult result) {
        this(result, null);
    }

    public Object getData() {
        return this.data;
    }

    public ApiException(ApiResult response, Object data) {
        // No message goes to Exception, so getMessage returns null. A null response is accepted
        // here, but getStatus would then throw NullPointerException.
        this.response = response;
        this.data = data;
    }

    public ErrorCode getStatus() {
        return this.response.getErrorCode();
    }

    public ApiResult getResponse() {
        return this.response;
    }
}
