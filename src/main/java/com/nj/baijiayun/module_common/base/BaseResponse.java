/*
 * Gson fills code, msg and data from the JSON reply. isSuccess accepts only code 200, so any other
 * code counts as failure, including 0 when the code is missing.
 */
package com.nj.baijiayun.module_common.base;

/**
 * The API's reply envelope: {"code": 200, "msg": "...", "data": ...}.
 */
public class BaseResponse<T> {
    public static final int SUCCESS = 200;
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
