/*
 * Abstract base for the app's activities in a presenter-view setup. onCreate applies the saved
 * locale, builds an OK dialog and asks the subclass for a presenter, which is then bound to this
 * activity as its view. The activity owns one blocking progress dialog that fragments share
 * through showLoading and dismissLoading. On destroy it dismisses both dialogs and detaches the
 * presenter. Several callbacks finish the activity: after a configuration change, after state is
 * restored, or on resume without storage permission, and each case exempts its own set of activity
 * types. On every resume a banner ad is shown in the subclass's container when ads are enabled;
 * otherwise that container is hidden.
 */
package com.obralix.app.mvp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.obralix.app.AppConfig;
import com.obralix.app.callback.AdManager;
import com.obralix.app.lifecycle.LifecycleDispatcher;
import com.obralix.app.lifecycle.LifecycleEvent;
import com.obralix.app.util.AppUtils;
import com.obralix.app.util.locale.LoadingDialogUtils;
import com.obralix.app.ui.create.activity.home.HomeCreatePDFActivity;
import com.obralix.app.ui.filemanager.FileManagerActivity;
import com.obralix.app.ui.main.MainActivity;
import com.obralix.app.ui.merge.activity.home.HomeMergePDFActivity;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.app.ui.scan.activity.home.HomeScanPDFActivity;
import com.obralix.app.ui.search.SearchActivity;
import com.obralix.pdfreader.R;
import com.afollestad.materialdialogs.MaterialDialog;

import common.utils.AppLogger;
import common.utils.PermissionUtils;

/**
 * P is the concrete presenter type, obtained by casting whatever createPresenter returns.
 */
public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity implements LoadingView {

    /**
     * Generic OK dialog, created in onCreate and dismissed and cleared in onDestroy.
     */
    private MaterialDialog dialog;
    /**
     * Set to this activity in onCreate and null before that; onResume passes it to the storage
     * permission check.
     */
    protected Context context;

    protected P presenter;
    /**
     * Holds at most one live progress dialog, because showLoading dismisses the old one before
     * replacing it.
     */
    private MaterialDialog progressDialog;
    private LifecycleDispatcher lifecycleListener;

    public Context getActivityContext() {
        return this;
    }

    private void initDialog() {
        dialog = AppUtils.createOkDialog(this);
    }

    /**
     * A null result leaves presenter null, and any exception from createPresenter is logged rather
     * than thrown with the same outcome, so every use of presenter must be null-checked.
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

    /**
     * Called once from onCreate; return null for a screen that has no presenter.
     */
    protected abstract BasePresenter createPresenter();

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void checkLollipop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        }
    }

    public void onInit() {
    }

    /**
     * A null container is ignored; with ads off, the container is set to GONE so it takes no
     * layout space.
     */
    protected void showBannerAd(ViewGroup container) {
        if (AppConfig.adsEnabled && container != null) {
            AdManager.getInstance().showBanner(container);
        } else {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale helper runs on the incoming base context before it is attached to this
        // activity.
        LoadingDialogUtils.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Uses the same gating as showBannerAd but calls loadBanner instead of showBanner; nothing in
     * this class calls it.
     */
    public void loadBannerAd(ViewGroup container) {
        if (AppConfig.adsEnabled && container != null) {
            AdManager.getInstance().loadBanner(container);
        } else {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On a press outside the focused EditText's visible bounds, focus is cleared and the keyboard
     * hidden, and the event is then dispatched normally. Raw coordinates are compared with the
     * global rect, so a tap at (50, 900) against a field spanning (0,100)-(1080,220) hides the
     * keyboard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (v instanceof EditText) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);
                    if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        v.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when dispatch threw; the trace has been printed and the event is reported
        // as not consumed.
        return false;
    }

    @Override
    public void showLoading() {
        // Dismissing first stops a repeated call from stacking a second dialog and losing the
        // reference to the first.
        dismissLoading();
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.msg_please_wait);
            // Not cancelable by the user, so it stays until dismissLoading or onDestroy;
            // progress(true, 0) makes it indeterminate.
            builder.cancelable(false);
            builder.progress(true, 0);
            progressDialog = builder.show();
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Captured in onCreate and changed only by orientationChanged.
     */
    private int lastOrientation;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Outside the three listed activities, any configuration change delivered here finishes
        // the activity unless orientationChanged reports a new orientation. For example, a
        // HomeScanPDFActivity rotated from portrait to landscape stays open and records landscape,
        // while any other change delivered to it finishes it.
        if (!(this instanceof MainActivity ||
                this instanceof PDFViewOnlineActivity ||
                this instanceof SearchActivity)) {
            if (!orientationChanged(newConfig)) {
                AppLogger.info("Finish Activity do thay đổi config!");
                finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate, so the baseline orientation is in place before the rest of
        // creation runs.
        lastOrientation = getResources().getConfiguration().orientation;
        super.onCreate(savedInstanceState);
        AppLogger.info("setLocale : " + LoadingDialogUtils.getLocale(this));
        // The locale helper runs again, this time on the activity itself, after running on the
        // base context.
        LoadingDialogUtils.applyLocale(this);
        context = this;
        checkLollipop();

        initDialog();

        initPresenter();

    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before their references are dropped, so no showing window outlives
        // the activity. Detaching clears the presenter's view, and a BasePresenter also disposes
        // its subscriptions at that point.
        dismissLoading();
        dismissDialog();
        progressDialog = null;
        dialog = null;
        if (presenter != null) {
            presenter.detachView();
        }
        dispatchLifecycle(LifecycleEvent.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatchLifecycle(LifecycleEvent.ON_PAUSE);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
            // Any activity other than MainActivity and PDFViewOnlineActivity closes as soon as it
            // is rebuilt from saved state. Exceptions from the restore are printed and ignored.
            if (!(this instanceof MainActivity ||
                    this instanceof PDFViewOnlineActivity)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without storage permission, all but the two exempt activities finish. finish() does not
        // return early, so lifecycle dispatch and the banner still run for this resume.
        if ((!PermissionUtils.hasStoragePermission(context)) && !(this instanceof MainActivity || this instanceof PDFViewOnlineActivity)) {
            finish();
        }
        dispatchLifecycle(LifecycleEvent.ON_RESUME);
        showBannerAd(getBannerContainer());
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatchLifecycle(LifecycleEvent.ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatchLifecycle(LifecycleEvent.ON_STOP);
    }

    /**
     * A null return means no banner is shown or hidden.
     */
    protected abstract ViewGroup getBannerContainer();

    /**
     * The view argument is unused; when ads are enabled, the ad manager's show is called.
     */
    public void showPromotionView(View view) {
        if (AppConfig.adsEnabled) {
            AdManager.getInstance().show();
        }
    }

    /**
     * Does nothing when the dialog is null or not showing; fragments also call it from their
     * onDestroy.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Does nothing when no progress dialog exists or it is already hidden.
     */
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void dispatchLifecycle(LifecycleEvent event) {
        if (lifecycleListener != null) {
            lifecycleListener.dispatchEvent(event);
            throw null;
        }
    }

    /**
     * Returns true only for the four listed activities, and only when the orientation differs from
     * the stored one. It then stores the new value, so a second report of the same orientation
     * returns false. Every other activity always gets false.
     */
    private boolean orientationChanged(Configuration newConfig) {
        if (this instanceof HomeCreatePDFActivity ||
                this instanceof HomeScanPDFActivity ||
                this instanceof HomeMergePDFActivity ||
                this instanceof FileManagerActivity) {

            if (newConfig.orientation != lastOrientation) {
                lastOrientation = newConfig.orientation;
                return true;
            }
        }
        return false;
    }

}
