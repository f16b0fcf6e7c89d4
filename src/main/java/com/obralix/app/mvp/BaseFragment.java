/*
 * Abstract base for fragments in the presenter-view setup. onCreate applies the locale, caches the
 * context and builds a presenter bound to this fragment as its view. When hosted by a
 * BaseActivity, the fragment keeps that activity and delegates showLoading to it, so the
 * activity's single progress dialog serves both. On destroy it dismisses the host's dialogs and
 * detaches its own presenter.
 */
package com.obralix.app.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obralix.app.util.locale.LoadingDialogUtils;
import com.obralix.app.util.AutoStartHelper;

import common.utils.AppLogger;

public abstract class BaseFragment<P extends Presenter> extends Fragment implements LoadingView {
    protected P presenter;
    protected Context context;

    /**
     * Null when the host is not a BaseActivity; every use is null-checked, so showLoading then
     * does nothing.
     */
    private BaseActivity activity;

    /**
     * Same contract as the activity's version: a null result or a logged exception leaves
     * presenter null.
     */
    private void initPresenter() {
        try {
            BasePresenter basePresenter = createPresenter();
            if (basePresenter != null) {
                basePresenter.setView(this);
                this.presenter = (P) basePresenter;
            }
        } catch (Exception error) {
            AppLogger.error(error);
        }
    }

    protected abstract BasePresenter createPresenter();

    public BaseActivity getBaseActivity() {
        return activity;
    }

    @Override
    public void onAttach(Context context) {
        // The locale helper runs on the host context before super.onAttach.
        LoadingDialogUtils.applyLocale(context);
        super.onAttach(context);

        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    /**
     * The view is visible only when the device has an auto-start manager and that manager reports
     * enabled; in both other cases it is set to GONE.
     */
    public void updateVisibility(View view) {
        if (AutoStartHelper.hasAutoStartManager(getContext())) {
            if (AutoStartHelper.isEnabled(getContext())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is available here because onCreate runs after onAttach.
        context = getContext();
        LoadingDialogUtils.applyLocale(context);
        // With retaining off, the fragment and its presenter are recreated together with the host
        // activity.
        this.setRetainInstance(false);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // Closes the host's shared dialogs, including a progress dialog that another fragment or
        // the activity itself may have started.
        if (activity != null) {
            activity.dismissDialog();
        }

        if (activity != null) {
            activity.dismissLoading();
        }

        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        if (activity != null) {
            activity.showLoading();
        }
    }
}
