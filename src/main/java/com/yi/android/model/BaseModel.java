/*
 * Serializable base for response objects, with a settable status code and message; subclasses such
 * as ShareConModel add their own fields.
 */
package com.yi.android.model;

import java.io.Serializable;

/**
 * 接口返回基类: code 0 表示成功, message 为服务端提示。
 */
public class BaseModel implements Serializable {
    int code;
    String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
