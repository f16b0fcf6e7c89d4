package com.obralix.app.mvp;

/**
 * Base interface that any class that wants to show a loading indicator
 */
public interface LoadingView extends MvpView {

    /**
     * Show an loading identifying that a loading will be shown.
     */
    void showLoading();
}
