package com.obralix.app.ui.toolset;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * One container for the app's background work that has no presenter of its own.
 */
public final class DisposableManager {

    private static final CompositeDisposable disposables = new CompositeDisposable();

    private DisposableManager() {
    }

    public static void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Stops the running work; the container stays usable for work added later. */
    public static void dispose() {
        disposables.clear();
    }
}
