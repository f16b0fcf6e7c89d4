/*
 * Single-method hook whose onDone is invoked once some work finishes.
 */
package com.obralix.app.callback;

public interface Callback {

    void onDone();

}
