/*
 * Maps a failed request's error to a CustomException whose message can be shown to the user. The
 * message is chosen from the error's type, and the original error is kept as the cause.
 */
package com.mivinor.lib_common.network.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * A request failure with a message that can be shown to the user; the original error is the cause.
 */
public class CustomException extends Exception {

    public CustomException(String message, Throwable cause) {
        super(message, cause);
    }

    public static Throwable handleException(Throwable e) {
        String message;
        // Timeouts, connect errors and unknown-host errors are all IOException subclasses, so they
        // must be tested before the general IOException branch, or they would all get its text.
        if (e instanceof SocketTimeoutException) {
            message = "网络连接超时，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = "网络连接失败，请检查您的网络";
        } else if (e instanceof IOException) {
            message = "网络不稳定";
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            message = "数据解析错误";
        } else if (e.getMessage() != null) {
            message = e.getMessage();
        } else {
            message = "未知错误";
        }
        return new CustomException(message, e);
    }
}
