/*
 * Presenter for the settings activity. It only passes the context to BasePresenter and adds no
 * behaviour of its own.
 */
package com.obralix.app.ui.settings.activity;

import android.content.Context;

import com.obralix.app.mvp.BasePresenter;

public class SettingsPDFPresenterImpl<V extends SettingsPDFView> extends BasePresenter<V> implements
		SettingsPDFPresenter<V> {
	public SettingsPDFPresenterImpl(Context context) {
		super(context);
	}
}
