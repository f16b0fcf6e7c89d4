/*
 * View contract for the settings activity; it declares nothing beyond LoadingView.
 */
package com.obralix.app.ui.settings.activity;

import com.obralix.app.mvp.LoadingView;

public interface SettingsPDFView extends LoadingView {

}
