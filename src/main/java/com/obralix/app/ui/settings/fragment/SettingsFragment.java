/*
 * Shows the settings list. It turns row taps into store links, the language dialog, auto-start
 * settings, closing the activity or a change of scrolling mode. The scrolling switch shows checked
 * for vertical, which the preferences store as the negation of a horizontal flag. The switch is
 * kept in step on resume, on an event-bus message and after each toggle.
 */
package com.obralix.app.ui.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obralix.app.callback.AdManager;
import com.obralix.app.AppConfig;
import com.obralix.app.core.DataManager;
import com.obralix.app.core.event.EventType;
import com.obralix.app.mvp.BaseFragment;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.util.AppUtils;
import com.obralix.app.util.dialogs.LanguageDialog;
import com.obralix.app.util.AutoStartHelper;
import com.obralix.app.util.links.AppLinks;
import com.obralix.pdfreader.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends BaseFragment {
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.layout_buy_pro)
	LinearLayout llGetProVersion;
	@BindView(R.id.ll_auto_start_manager)
	View autoStartManager;
	@BindView(R.id.divider_auto_start_manager)
	View dividerAutoStartManager;
	@BindView(R.id.switch_toggle_vetical_scrolling)
	Switch switchVerticalScrolling;
	private Unbinder unbinder;

	@Override
	protected BasePresenter createPresenter() {
		// The fragment has no presenter.
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
		unbinder = ButterKnife.bind(this, view);
		// Registration here pairs with the unregister in onDestroyView, so the bus holds the
		// fragment only while its view exists; greenrobot EventBus throws if the same subscriber
		// registers twice.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// These rows are only ever made visible here, never hidden.
		if (AutoStartHelper.hasAutoStartManager(context)) {
			autoStartManager.setVisibility(View.VISIBLE);
			dividerAutoStartManager.setVisibility(View.VISIBLE);
		}

		// The pro row is shown only for a non-pro build with ads enabled, and is hidden otherwise.
		if (!AppConfig.IS_PRO_VERSION && AdManager.getInstance().isAdsEnabled()) {
			llGetProVersion.setVisibility(View.VISIBLE);
		} else {
			llGetProVersion.setVisibility(View.GONE);
		}
		// The first time this runs no listener is attached yet, so the refresh does not write
		// back. On later resumes the previous listener fires, but it saves the value that was just
		// read.
		refreshScrollingSwitch();
		switchVerticalScrolling.setOnCheckedChangeListener((buttonView, isChecked) -> {
			saveVerticalScrolling(isChecked);
		});
	}

	/**
	 * Runs on the main thread, so it can touch the switch directly, and reacts to only one event
	 * type.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventType event) {
		if (event == EventType.EVENT_UPDATE_VERTICAL_SCROLLING_PDF) {
			refreshScrollingSwitch();
		}
	}

	@OnClick({R.id.ll_share_app, R.id.ll_language, R.id.ll_rate_us, R.id.ll_more_apps, R.id.ll_report_problem, R.id.toolbar_back,
			R.id.ll_buy_pro, R.id.ll_auto_start_manager, R.id.ll_scroll_pdf_setting})
	public void onViewClicked(View view) {
		// A click that AppUtils rejects is dropped, on top of the binding's own debouncing.
		if (!AppUtils.isClickAllowed()) {
			return;
		}
		switch (view.getId()) {
			case R.id.ll_buy_pro:
				AppLinks.openBuyPro(context);
				break;
			case R.id.ll_language:
				new LanguageDialog(context, null).show();
				break;
			case R.id.ll_rate_us:
				AppLinks.rateApp(context);
				break;
			case R.id.ll_more_apps:
				AppLinks.openMoreApps(context);
				break;
			case R.id.ll_report_problem:
				AppLinks.reportProblem(context);
				break;
			case R.id.ll_share_app:
				AppLinks.shareApp(context);
				break;
			case R.id.toolbar_back:
				getActivity().finish();
				break;
			case R.id.ll_auto_start_manager:
				AutoStartHelper.openAutoStartSettings(context, null);
				break;
			case R.id.ll_scroll_pdf_setting:
				toggleScrolling();
				break;
		}
	}

	// Toggles the stored scrolling mode and updates the switch to match.
	private void toggleScrolling() {
		boolean horizontalScrolling = DataManager.getInstance().getPreferences().isHorizontalScrolling();
		DataManager.getInstance().getPreferences().setHorizontalScrolling(!horizontalScrolling);
		switchVerticalScrolling.setChecked(horizontalScrolling);
	}

	private void refreshScrollingSwitch() {
		boolean horizontalScrolling = DataManager.getInstance().getPreferences().isHorizontalScrolling();
		// Checked means vertical, so it is the inverse of the stored horizontal flag.
		switchVerticalScrolling.setChecked(!horizontalScrolling);
	}

	private void saveVerticalScrolling(boolean scrolling) {
		// Saving a vertical choice stores false as horizontal.
		DataManager.getInstance().getPreferences().setHorizontalScrolling(!scrolling);
	}
}
