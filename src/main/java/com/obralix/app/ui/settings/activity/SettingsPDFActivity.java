/*
 * Builds the settings screen from its layout, binds its views, and fills the version label with
 * the app name, a version label and the version name joined by single spaces. It places the
 * settings fragment in the frame and hands the base activity its banner container and presenter.
 */
package com.obralix.app.ui.settings.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.app.mvp.BaseActivity;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.ui.settings.fragment.SettingsFragment;
import com.obralix.app.util.AppUtils;
import com.obralix.pdfreader.R;

/**
 * Settings screen that shows the app name and version and hosts the settings list (SettingsFragment)
 * and a bottom banner container; its presenter adds nothing.
 */
public class SettingsPDFActivity extends BaseActivity<SettingsPDFPresenterImpl> implements SettingsPDFView {

	@BindView(R.id.fl_settings_pdf)
	FrameLayout flSettingsPDF;
	@BindView(R.id.tv_app_version)
	TextView tvAppVersion;
	@BindView(R.id.fr_bottom_banner)
	ViewGroup bottomBanner;

	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_pdf);
		// Binding has to follow setContentView, because the lookups search the content that call
		// just inflated.
		ButterKnife.bind(this);
		tvAppVersion.setText(getText(R.string.app_name) + " " + getText(R.string.lbl_version) + " " +
				AppUtils.getVersionName(context));
		// After a restore the fragment manager recreates the fragment itself, so replacing it
		// again would build a second fresh instance.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_settings_pdf, new SettingsFragment()).commit();
		}
	}

	@Override
	protected ViewGroup getBannerContainer() {
		return bottomBanner;
	}

	@Override
	protected BasePresenter createPresenter() {
		// The activity passes itself as the presenter's context.
		return new SettingsPDFPresenterImpl<>(this);
	}
}
