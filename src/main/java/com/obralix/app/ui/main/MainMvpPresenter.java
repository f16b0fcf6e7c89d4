/*
 * Calls the main screen forwards to its presenter: Back presses and ad completion.
 */
package com.obralix.app.ui.main;

import com.obralix.app.mvp.Presenter;

public interface MainMvpPresenter<V extends MainView> extends Presenter<V> {

    void onBackPressed();

    void onAdFinished();
}
