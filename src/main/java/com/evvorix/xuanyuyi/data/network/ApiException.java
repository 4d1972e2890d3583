/*
 * Unchecked error carrying a backend result code, its message and the raw response body, with
 * checks for two specific codes that BaseObserver treats as ending the session.
 */
package com.evvorix.xuanyuyi.data.network;

public class ApiException extends RuntimeException {
    public String message;
    public int code;
    public String rawBody;

    public ApiException(int code, String message, String rawBody) {
        super(message);
        this.code = code;
        this.rawBody = rawBody;
        this.message = message;
    }

    public boolean isLoginExpired() {
        return this.code == 12001;
    }

    public boolean isAccountDisabled() {
        return this.code == 10203;
    }
}
