/*
 * Wires the settings fragment to its layout: it fills the five view fields and attaches a listener
 * to nine clickable rows that each forward to onViewClicked. unbind clears the fields, detaches
 * every listener and may run only once. Any missing id or wrong view type makes construction
 * throw.
 */
package com.obralix.app.ui.settings.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.pdfreader.R;

public class SettingsFragment_ViewBinding implements Unbinder {
	private SettingsFragment target;

	/**
	 * These are kept only so unbind can detach the listeners later; the fragment itself does not
	 * see them.
	 */
	private View autoStartView;
	private View languageView;
	private View reportProblemView;
	private View rateUsView;
	private View moreAppsView;
	private View shareAppView;
	private View toolbarBackView;
	private View buyProView;
	private View scrollPdfSettingView;

	public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.llGetProVersion = Utils.findRequiredViewAsType(source, R.id.layout_buy_pro, "field 'llGetProVersion'",
				LinearLayout.class);
		View view;
		// This one view is both a bound field and a click target, so a single lookup serves both
		// roles.
		view = Utils.findRequiredView(source, R.id.ll_auto_start_manager, "field 'autoStartManager' and method " +
				"'onViewClicked'");
		target.autoStartManager = view;
		autoStartView = view;
		// ButterKnife's debouncing listener ignores a click that arrives while an earlier one is
		// still pending, then calls doClick. The anonymous class captures target, so the view
		// keeps the fragment reachable while the listener is attached.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The divider is a field only and gets no listener.
		target.dividerAutoStartManager = Utils.findRequiredView(source, R.id.divider_auto_start_manager,
				"field 'dividerAutoStartManager'");
		target.switchVerticalScrolling = Utils.findRequiredViewAsType(source, R.id.switch_toggle_vetical_scrolling,
				"field 'switchVerticalScrolling'", Switch.class);
		// From here on each row is a click target only: the view is stored for unbind, but no
		// fragment field is set.
		view = Utils.findRequiredView(source, R.id.ll_language, "method 'onViewClicked'");
		languageView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_report_problem, "method 'onViewClicked'");
		reportProblemView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_rate_us, "method 'onViewClicked'");
		rateUsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_more_apps, "method 'onViewClicked'");
		moreAppsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_share_app, "method 'onViewClicked'");
		shareAppView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
		toolbarBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_buy_pro, "method 'onViewClicked'");
		buyProView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_scroll_pdf_setting, "method 'onViewClicked'");
		scrollPdfSettingView = view;
		// The scrolling row has a listener here, so its click reaches toggleScrolling through the
		// fragment's switch.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		SettingsFragment target = this.target;
		// A second call finds target already cleared and throws instead of running the cleanup
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// The fragment fields are cleared first, because the cleared fragment view must not stay
		// reachable through them.
		target.toolbar = null;
		target.llGetProVersion = null;
		target.autoStartManager = null;
		target.dividerAutoStartManager = null;
		target.switchVerticalScrolling = null;

		// Detaching each listener drops the captured fragment reference held by the view. Each
		// field can be nulled afterwards because unbind never runs its cleanup twice.
		autoStartView.setOnClickListener(null);
		autoStartView = null;
		languageView.setOnClickListener(null);
		languageView = null;
		reportProblemView.setOnClickListener(null);
		reportProblemView = null;
		rateUsView.setOnClickListener(null);
		rateUsView = null;
		moreAppsView.setOnClickListener(null);
		moreAppsView = null;
		shareAppView.setOnClickListener(null);
		shareAppView = null;
		toolbarBackView.setOnClickListener(null);
		toolbarBackView = null;
		buyProView.setOnClickListener(null);
		buyProView = null;
		scrollPdfSettingView.setOnClickListener(null);
		scrollPdfSettingView = null;
	}
}
