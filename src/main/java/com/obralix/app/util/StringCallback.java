package com.obralix.app.util;

/**
 * Answers a background job with a string: a value on success, a message on failure.
 */
public interface StringCallback {

    void onSuccess(String value);

    void onError(String message);
}
