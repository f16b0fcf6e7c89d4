/*
 * Fills the activity's three view fields from the given root, stopping with an error if an id is
 * missing or has the wrong type. unbind clears those fields, and only the first call succeeds.
 */
package com.obralix.app.ui.settings.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.pdfreader.R;

public class SettingsPDFActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a second unbind is detected.
	 */
	private SettingsPDFActivity target;

	public SettingsPDFActivity_ViewBinding(SettingsPDFActivity target, View source) {
		this.target = target;

		target.flSettingsPDF = Utils.findRequiredViewAsType(source, R.id.fl_settings_pdf, "field 'flSettingsPDF'",
				FrameLayout.class);
		target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'",
				TextView.class);
		target.bottomBanner = Utils.findRequiredViewAsType(source, R.id.fr_bottom_banner, "field 'bottomBanner'",
				ViewGroup.class);
	}

	@Override
	public void unbind() {
		SettingsPDFActivity target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.flSettingsPDF = null;
		target.tvAppVersion = null;
		target.bottomBanner = null;
	}
}
