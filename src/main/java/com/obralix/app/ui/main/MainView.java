/*
 * What the main presenter can ask of the screen: confirm exit, or finish.
 */
package com.obralix.app.ui.main;

import com.obralix.app.mvp.LoadingView;

public interface MainView extends LoadingView {

    void showExitDialog();

    void onAdFinished();
}
