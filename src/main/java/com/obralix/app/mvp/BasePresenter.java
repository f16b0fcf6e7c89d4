package com.obralix.app.mvp;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base class that implements the Presenter interface and provides setView() and detachView().
 * It also keeps a reference to the view that can be accessed from the children classes
 * by calling getView().
 */
public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {

    protected Context context;

    private V view;

    // Subscriptions that are cleared when the view is detached
    protected CompositeDisposable disposables;

    /**
     * Each presenter owns one disposable container, created once here and reused for its whole
     * lifetime.
     */
    public BasePresenter(Context context) {
        this.context = context;
        this.disposables = new CompositeDisposable();
    }

    public void setView(V mView) {
        this.view = mView;
    }

    /**
     * The view is cleared before disposing, so isViewAttached() is false for any callback that
     * runs during or after detach.
     */
    @Override
    public void detachView() {
        view = null;
        disposables.dispose();
    }

    public V getView() {
        return view;
    }

    /**
     * Returns whether a view is currently attached.
     */
    public boolean isViewAttached() {
        return view != null;
    }

}
