/*
 * Six lifecycle stages, listed from create to destroy.
 */
package com.obralix.app.lifecycle;

public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
