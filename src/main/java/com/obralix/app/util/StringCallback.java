package com.obralix.app.util;

/**
 * Answers a background job with a string: the first value on success, the second (a message) on
 * failure.
 */
public interface StringCallback {

    void onFirstValue(String value);

    void onSecondValue(String value);
}
