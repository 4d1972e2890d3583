/*
 * Shared status fields: isCodeInvalid is true for every code other than SUCCESS, and message
 * starts empty.
 */
package com.evvorix.xuanyuyi.data.bean;

public class BaseResponse {
    public static final int SUCCESS = 10001;
    public int code;
    public String message = "";

    public boolean isCodeInvalid() {
        return code != SUCCESS;
    }
}
