/*
 * Presenter type for the settings screen; it declares no methods of its own.
 */
package com.obralix.app.ui.settings.activity;

import com.obralix.app.mvp.Presenter;

public interface SettingsPDFPresenter<V extends SettingsPDFView> extends Presenter<V> {

}
