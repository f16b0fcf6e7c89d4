package com.obralix.app.mvp;

/**
 * Every presenter in the app must implement this interface.
 *
 * @param <V> the mvp view type
 */
public interface Presenter<V extends MvpView> {

    /**
     * Used to release resources. All will unsubscribe from its observables.
     */
    void detachView();

}
