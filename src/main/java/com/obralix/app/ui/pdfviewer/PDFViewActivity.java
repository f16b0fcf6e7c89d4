/*
 * Shows a local PDF in a full-screen reader with an auto-hiding toolbar, a page slider, and
 * favourite, share, go-to-page and scroll-direction controls. onCreate reads the file from the
 * intent and hands it to the presenter. The PDFViewMvpView callbacks (updateViewSettings,
 * goToPage, showPdf) end in loadPdf, and the PDF library then reports back through loadComplete,
 * onPageChanged, onPageScrolled and onError. currentPage is shared by the slider, the page
 * callbacks and every reload, so a reload after rotation, a mode change or a password entry opens
 * at the page last shown. A password error on a file not yet marked as protected marks it
 * protected, and in either case the presenter's password check runs again.
 */
package com.obralix.app.ui.pdfviewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.shockwave.pdfium.PdfPasswordException;
import com.obralix.app.core.DataManager;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.data.models.PDFInfo;
import com.obralix.app.mvp.BaseActivity;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.util.ClickThrottle;
import com.obralix.app.util.FileUtils2;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.pdfreader.R;

import common.utils.AppLogger;
import common.utils.DateFormatter;
import common.utils.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Registers itself as the PDF library's load, page, error and scroll listener, as the slider
 * listener and as the touch listener of PageTouchPDFView, so all reader events arrive at this one
 * object.
 */
public class PDFViewActivity extends BaseActivity<PDFViewPresenterImpl>
        implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, PDFViewMvpView,
        PageTouchPDFView.OnTouchPageListener, SeekBar.OnSeekBarChangeListener, OnErrorListener, OnPageScrollListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.iv_fav)
    ImageView ivFavorite;
    @BindView(R.id.pageSlider)
    SeekBar seekBar;
    @BindView(R.id.pageNumber)
    TextView tvPage;
    @BindView(R.id.bottom_progress)
    RelativeLayout bottomProgress;
    @BindView(R.id.ll_content_message)
    View vLayoutContentMessage;
    @BindView(R.id.pb_content_loading)
    ProgressBar pbContentLoading;
    @BindView(R.id.tv_content_message)
    TextView tvContentMessage;

    @BindView(R.id.iv_view_mode)
    ImageView ivViewMode;

    @BindView(R.id.pdfView)
    PDFView pdfView;

    @BindView(R.id.fr_bottom_banner)
    ViewGroup bottomBanner;
    /**
     * Looked up in onCreate rather than bound, and dimmed and made unclickable while the slider is
     * being dragged.
     */
    private ImageView backButton;

    private String filePath = null;
    private FileInfo fileInfo;
    /**
     * Starts from the stored file info and becomes true once the library rejects the file with
     * PdfPasswordException.
     */
    private boolean isPasswordProtected = false;
    /**
     * Zero-based page that is shown or chosen on the slider, passed as the default page to every
     * load.
     */
    private int currentPage = 0;
    /**
     * Page total from loadComplete, used for the page label and as the bound in goToPage.
     */
    private int pageCount = 0;
    /**
     * True from the start of a slider drag until the next onPageChanged; it blocks auto-hide and
     * gates the jump in onStopTrackingTouch.
     */
    private boolean isSeeking = false;
    private String password = null;
    /**
     * True means vertical scrolling, because loadPdf sets horizontal swiping to the negation of
     * this value.
     */
    private boolean isPortraitMode = false;
    /**
     * Together with isOnEdgePage and maxPageOffset, this holds the state of one touch gesture,
     * which onTouchEnd uses to announce the first or last page.
     */
    private int previousPage = -1;
    private boolean isOnEdgePage;
    private float maxPageOffset = 0;

    /**
     * Runs only the auto-hide task, so onDestroy can clear everything on it.
     */
    private Handler handler = new Handler();

    private Runnable hideControlsTask = () -> hideControls();

    /**
     * Restarts the 6000 ms countdown, so the controls hide six seconds after the last interaction,
     * not the first.
     */
    private void resetHideTimer() {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 6000);
    }

    /**
     * Toolbar visibility decides the outcome: visible controls hide at once, and hidden ones are
     * shown with a fresh countdown.
     */
    private void toggleControls() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
            resetHideTimer();
        }
    }

    private void disableBackButton() {
        backButton.setAlpha(0.4f);
        backButton.setClickable(false);
    }

    private void enableBackButton() {
        backButton.setAlpha(1f);
        backButton.setClickable(true);
    }

    /**
     * Acts only when both bars are visible and no slider drag is in progress, so a timer that
     * fires mid-drag leaves the slider on screen.
     */
    private void hideControls() {
        if (toolbar.getVisibility() == View.VISIBLE && bottomProgress.getVisibility() == View.VISIBLE && !isSeeking) {
            toolbar.setVisibility(View.GONE);
            bottomProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Checks only the bottom bar but shows both bars together.
     */
    private void showControls() {
        if (bottomProgress.getVisibility() == View.GONE) {
            bottomProgress.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is not cancelable, so OK is the only way out, and it finishes the activity.
     */
    private void showLoadErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.message_pdf_file_error);
        builder.setPositiveButton(R.string.action_ok, (dialog, which) -> finish());
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Opening a file goes through PDFViewOnlineActivity.openFromFileInfo instead of starting this
     * activity; onNewIntent uses the same path.
     */
    public static void start(Activity activity, FileInfo fileInfo) {
        PDFViewOnlineActivity.openFromFileInfo(activity, fileInfo);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The mode is passed to this load only; the isPortraitMode field keeps its value.
     */
    @Override
    public void reloadPdf(boolean isPortrait) {
        loadPdf(filePath, isPortrait, password);
    }

    /**
     * updateViewSettings sets needsRecentUpdate and loadComplete consumes it once; isLoading
     * covers the span from loadPdf to loadComplete; wasLoadingBeforeRotation records isLoading
     * when the configuration changes.
     */
    private boolean needsRecentUpdate = false, isLoading = false, wasLoadingBeforeRotation = false;

    /**
     * A count of zero pages is treated as a broken file. Otherwise the slider range becomes
     * 0..nbPages-1 (12 pages give max 11 and the label 1/12 at page 0), and the file is saved as
     * recent.
     */
    @Override
    public void loadComplete(int nbPages) {
        AppLogger.log("loadComplete: ===== " + nbPages);
        isLoading = false;
        this.pageCount = nbPages;
        if (nbPages == 0) {
            showLoadErrorDialog();
            return;
        }
        seekBar.setMax(nbPages - 1);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(currentPage);
        tvPage.setText((currentPage + 1) + "/" + pageCount);

        // The lookup must come before saveRecentFile, because it tells whether the file was in the
        // recent list before this save.
        FileInfo oldFileInfo = DataManager.getInstance().getFileRepository().getRecentFile(fileInfo.getPath());
        boolean isFileInRecent = oldFileInfo != null;
        DataManager.getInstance().getFileRepository().saveRecentFile(fileInfo);

        // Only the first load after updateViewSettings posts UPDATE_RECENT_PDF: 2 if the file was
        // already recent, 1 if not.
        if (needsRecentUpdate) {
            if (isFileInRecent) {
                EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_RECENT_PDF, fileInfo, 2));
            } else {
                EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_RECENT_PDF, fileInfo, 1));
            }
            needsRecentUpdate = false;
        }
        // Re-enables the view-mode icon that onToolbarClick dimmed, one second after the document
        // finishes loading.
        new Handler().postDelayed(() -> {
            ivViewMode.setClickable(true);
            ivViewMode.setAlpha(1f);
        }, 1000);
    }

    @Override
    public void setViewModeIcon(boolean isPortrait) {
        ivViewMode.setImageResource(isPortrait ? R.drawable.ic_select_portrait : R.drawable.ic_select_landscape);
    }

    /**
     * Swaps the reader for the loading message until showPdf runs.
     */
    @Override
    public void showLoading() {
        pdfView.setVisibility(View.GONE);
        vLayoutContentMessage.setVisibility(View.VISIBLE);
        tvContentMessage.setText(R.string.message_loading_data);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppLogger.error("onBackPress!!!!!!");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Rotation is handled in place: the document is recycled and reloaded 500 ms later at
     * currentPage, with the same mode and password, so the reader keeps its page.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.log("onConfigurationChanged: " + pdfView.getZoom() + " ----- " + pdfView.getCurrentPage());
        wasLoadingBeforeRotation = isLoading;
        pdfView.recycle();
        new Handler().postDelayed(() -> {
            loadPdf(filePath, isPortraitMode, password);
        }, 500);
    }

    /**
     * With no usable file (a missing "info" extra, or a VIEW intent without storage permission),
     * setup stops before the presenter is called, so nothing loads.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.error("Create new PDF View Activity!");
        setContentView(R.layout.activity_view_pdf);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        fileInfo = parseIntent(getIntent());
        if (fileInfo == null)
            return;
        filePath = fileInfo.getPath();
        isPasswordProtected = fileInfo.getIsPassword();
        tvTitle.setText(fileInfo.getName());
        tvTitle.setSelected(true);

        // The presenter decides from this flag whether a password is needed before loading;
        // onError calls it again.
        presenter.onPasswordCheck(isPasswordProtected, fileInfo);
        presenter.checkFavorite(filePath);

        backButton = findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(v -> {
            // Ignores the tap when ClickThrottle refuses it.
            if (!ClickThrottle.getInstance().tryClick())
                return;
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Removes pending auto-hide tasks so hideControls cannot run after the views are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Re-parses the incoming intent and routes it through start, that is through
     * PDFViewOnlineActivity, instead of reloading this screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.log("Call here!");
        start(this, parseIntent(intent));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.log("onPause: ============= ");
    }

    /**
     * Runs for user drags and for the setProgress calls in loadComplete and onPageChanged; it
     * moves only currentPage and the label, and the document jumps when the drag is released.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentPage = progress;
        tvPage.setText((currentPage + 1) + "/" + pageCount);
        AppLogger.log("onProgressChanged:  ===== " + progress);
    }

    /**
     * If both bars were hidden, returning to the screen shows them again with a fresh countdown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (bottomProgress.getVisibility() == View.GONE && toolbar.getVisibility() == View.GONE) {
            showControls();
            resetHideTimer();
        }
    }

    /**
     * Back stays disabled during the drag, and enableBackButton in onPageChanged restores it.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
        disableBackButton();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLogger.log("onStop: ============= ");
    }

    /**
     * Jumps to the page the slider was left on; isSeeking stays true until the onPageChanged that
     * follows.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isSeeking) {
            pdfView.jumpTo(currentPage);
        }
    }

    /**
     * One handler serves every toolbar button and taps on the page or the message area. Favourite,
     * share and view mode first check that the file still exists.
     */
    @OnClick({R.id.iv_fav, R.id.iv_share, R.id.iv_page, R.id.iv_view_mode, R.id.pdfView, R.id.toolbar_title,
            R.id.ll_content_message})
    public void onToolbarClick(View view) {
        AppLogger.log("==== onToolbarClick");
        switch (view.getId()) {
            case R.id.pdfView:
                toggleControls();
                break;
            case R.id.toolbar_title:
                showControls();
                resetHideTimer();
                AppLogger.log("==== toolbar_title");
                break;
            case R.id.iv_fav:
                if (FileUtils2.fileExists(fileInfo.getPath())) {
                    presenter.toggleFavorite(fileInfo);
                    showControls();
                    resetHideTimer();
                } else {
                    Toast.makeText(context, R.string.msg_file_error_or_not_exist, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_share:
                if (FileUtils2.fileExists(fileInfo.getPath())) {
                    FileUtils2.shareFile(this, fileInfo.getPath());
                    showControls();
                    resetHideTimer();
                } else {
                    Toast.makeText(context, R.string.msg_file_error_or_not_exist, Toast.LENGTH_SHORT).show();
                }
                break;

            // The icon stays dimmed and unclickable until loadComplete re-enables it one second
            // after the next load finishes, which blocks a second toggle in the meantime.
            case R.id.iv_view_mode:
                if (FileUtils2.fileExists(fileInfo.getPath())) {
                    AppLogger.log("==== iv_view_mode");
                    if (!ClickThrottle.getInstance().tryClick())
                        return;
                    ivViewMode.setClickable(false);
                    ivViewMode.setAlpha(0.4f);
                    presenter.toggleVerticalScrolling(currentPage, filePath, ivViewMode);
                    showControls();
                    resetHideTimer();
                } else {
                    Toast.makeText(context, R.string.msg_file_error_or_not_exist, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_page:
                // Hands the page total to the presenter's go-to-page dialog.
                presenter.showGoToPageDialog(pageCount);
                showControls();
                resetHideTimer();
                break;

            // Reached by taps on ll_content_message; hiddenByUser then stops showPdf from showing
            // the controls again.
            default:
                hiddenByUser = true;
                hideControls();
                AppLogger.log("==== default");
                break;
        }
    }

    /**
     * Scroll-start callback. It records the start page and whether it is an edge page, for the
     * edge check in onTouchEnd.
     */
    @Override
    public void onTouchStart() {
        AppLogger.log("");
        int currentPage = pdfView.getCurrentPage();
        previousPage = currentPage;
        maxPageOffset = 0;
        // Example: with 10 pages, pages 0 and 9 are edge pages.
        isOnEdgePage = currentPage == 0 || currentPage == pdfView.getPageCount() - 1;
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return bottomBanner;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new PDFViewPresenterImpl<>(context);
    }

    @Override
    public void setFavoriteIcon(boolean isFav) {
        ivFavorite.setImageResource(isFav ? R.drawable.ic_tab_fav_active : R.drawable.ic_select_fav_inactive);
    }

    /**
     * Makes the reader visible and starts the load; the controls come back unless the user hid
     * them.
     */
    @Override
    public void showPdf() {
        pdfView.setVisibility(View.VISIBLE);
        loadPdf(filePath, isPortraitMode, password);
        vLayoutContentMessage.setVisibility(View.GONE);
        if (!hiddenByUser)
            showControls();
    }

    private PDFView.Configurator configuration;

    /**
     * Builds and loads the document from path. Portrait mode gives vertical scrolling, and
     * otherwise pages swipe horizontally; snapping and fling apply in both modes. Any exception
     * while building or loading is printed and goes no further, and isLoading stays true.
     */
    private void loadPdf(String path, boolean isPortraitMode, String password) {
        try {
            isLoading = true;
            AppLogger.log("");
            PDFView.Configurator configurator = pdfView.fromFile(new File(path));
            // Keeps the reading position across reloads, for example after rotation, a mode change
            // or a password entry.
            configurator.defaultPage(currentPage);
            configurator.onPageChange(this);
            configurator.enableAnnotationRendering(true);
            configurator.onLoad(this);
            configurator.scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(this));

            configurator.spacing(10);
            configurator.onPageError(this);

            configurator.onError(this);
            configurator.onPageScroll(this);
            configurator.pageFitPolicy(com.github.barteksc.pdfviewer.util.FitPolicy.BOTH);
            configurator.swipeHorizontal(!isPortraitMode);
            configurator.pageSnap(true);
            configurator.enableDoubletap(true);
            configurator.autoSpacing(true);
            configurator.pageFling(true);
            configuration = configurator;
            pdfView.enableRenderDuringScale(false);

            // The password is applied only once the file is known to be protected. A protected
            // file opened without one fails with PdfPasswordException in onError.
            if (isPasswordProtected && password != null) {
                configurator.password(password);
            }
            configurator.load();
            ((PageTouchPDFView) pdfView).setOnTouchPage(this);
            pdfView.setBackgroundColor(Color.LTGRAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchEnd(boolean scrolling) {
        // When scrolling stops on the first or last page, tell the user the document edge was reached
        if (!scrolling && pdfView.getPageCount() > 1 && isOnEdgePage) {
            AppLogger.log("");
            // After 200 ms the current page is checked again. The message shows only if the
            // gesture began on an edge page and still ends on it: for example it started on page 0
            // and is still on 0.
            new Handler().postDelayed(() -> {
                if (previousPage == 0
                        && pdfView.getCurrentPage() == 0) {
                    DateFormatter.showMessage(this, getString(R.string.msg_first_page));
                } else if (previousPage == pdfView.getPageCount() - 1
                        && pdfView.getCurrentPage() == pdfView.getPageCount() - 1) {
                    DateFormatter.showMessage(this, getString(R.string.msg_last_page));
                }
            }, 200);
        }
    }

    private FileInfo parseIntent(Intent intent) {
        FileInfo fileInfo;
        // A VIEW intent carries a URI that is resolved to file info. Other intents must carry the
        // PDFInfo that PDFViewOnlineActivity.openPdf puts under "info".
        if (intent.getAction() != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            fileInfo = FileUtils2.getFileInfoFromUri(this, intent.getData());
            // Without storage permission a VIEW intent yields null, which stops onCreate.
            return PermissionUtils.hasStoragePermission(context) ? fileInfo : null;
        } else {
            PDFInfo info = intent.getParcelableExtra("info");
            return info == null ? null : info.getFileInfo();
        }
    }

    /**
     * With reloadPdf, the page becomes the load's default page after 200 ms and showPdf reloads.
     * hiddenByUser is cleared only after showPdf has read it. Otherwise the index must lie in
     * 0..pageCount-1 (0..11 for 12 pages); 12 or -1 only shows a toast.
     */
    @Override
    public void goToPage(int pageIndex, boolean reloadPdf) {
        if (reloadPdf) {
            new Handler().postDelayed(() -> {
                currentPage = pageIndex;
                showPdf();
                hiddenByUser = false;
            }, 200);
        } else {
            if (pageIndex < 0 || pageIndex >= pageCount) {
                Toast.makeText(context, getString(R.string.msg_please_enter_page_again), Toast.LENGTH_SHORT).show();
            } else {
                pdfView.jumpTo(pageIndex);
            }
        }
    }

    /**
     * This is the library's page callback and also the end of a slider drag. It syncs the slider
     * and label, clears isSeeking, restarts auto-hide, asks the presenter to save the page for
     * this file and re-enables back.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
        seekBar.setProgress(page);
        // The library's count only decides whether the label is blanked; the text uses the total
        // stored in loadComplete.
        if (pageCount == 0)
            tvPage.setText("");
        else
            tvPage.setText((page + 1) + "/" + this.pageCount);

        this.isSeeking = false;
        AppLogger.log("onPageChanged:  ===== " + page);
        resetHideTimer();
        presenter.saveCachePage(currentPage, filePath);
        enableBackButton();
    }

    /**
     * Set when the user taps the message area; while it is true, showPdf leaves the controls
     * hidden.
     */
    private boolean hiddenByUser = false;

    @Override
    public void onPageError(int page, Throwable err) {
        AppLogger.log("onPageError: " + err.getMessage());
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the password and mode for later loads, marks the next completed load for a
     * recent-list event, and asks the presenter for this file's saved page.
     */
    @Override
    public void updateViewSettings(String password, boolean isPortraitMode) {
        this.password = password;
        needsRecentUpdate = true;
        this.isPortraitMode = isPortraitMode;
        presenter.loadCachedPage(filePath);
        setViewModeIcon(isPortraitMode);
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Within one gesture, an offset below the highest one seen clears isOnEdgePage. Example:
     * offsets 0.0, 0.3, 0.2 clear it at 0.2, while 0.0, 0.3, 0.5 keep it set.
     */
    @Override
    public void onPageScrolled(int page, float pageOffset) {
        if (maxPageOffset > pageOffset) {
            isOnEdgePage = false;
        } else {
            maxPageOffset = pageOffset;
        }
    }

    /**
     * On a file already known to be protected, PdfPasswordException means a wrong password. On any
     * other file it marks the file protected, persists that and posts UPDATE_PDF_FILE with 9. Both
     * cases rerun the presenter's password check, and any other error shows the closing dialog.
     */
    @Override
    public void onError(Throwable error) {
        AppLogger.error(error);
        if (error instanceof PdfPasswordException) {
            if (isPasswordProtected) {
                Toast.makeText(context, R.string.message_wrong_password, Toast.LENGTH_SHORT).show();
            } else {
                isPasswordProtected = true;
                fileInfo.setIsPassword(true);
                DataManager.getInstance().getFileRepository().updateFile(fileInfo);
                FileUpdateEvent event = new FileUpdateEvent(EventType.UPDATE_PDF_FILE, fileInfo, 9);
                EventBus.getDefault().post(event);
            }
            presenter.onPasswordCheck(isPasswordProtected, fileInfo);
        } else {
            showLoadErrorDialog();
        }
    }
}
