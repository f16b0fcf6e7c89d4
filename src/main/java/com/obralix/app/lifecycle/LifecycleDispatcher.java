/*
 * Declares dispatchEvent, which takes one LifecycleEvent value.
 */
package com.obralix.app.lifecycle;

public class LifecycleDispatcher {

    public void dispatchEvent(LifecycleEvent e) {
        throw null;
    }
}
