/*
 * Gson fills the fields from the JSON's code, message and data keys, and a missing code reads as
 * 0.
 */
package com.https.url.result;

/**
 * The server's answer: code 1 is success.
 */
public class ResultInfo<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
