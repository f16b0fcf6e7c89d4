package com.obralix.app.mvp;

/**
 * Marker interface for the views that a presenter can be attached to.
 */
public interface MvpView {
}
