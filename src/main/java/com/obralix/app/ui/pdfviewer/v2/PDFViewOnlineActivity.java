/*
 * Shows one PDF from a local file, a content URI or a web link, with page slider, auto-hiding
 * toolbars and favourite, share, print, go-to-page and scroll-direction actions. The activity
 * reads a PDFInfo from the launching intent, checks storage permission, and makes a readable
 * source in loadDocument (downloading or copying to cache when needed). It then hands off to the
 * presenter. The presenter calls back through showPdf, loadPdf(String, boolean) or goToPage, and
 * these feed loadPdf(boolean), which builds the PDFView configuration. The currentPage and
 * pageCount fields are shared by the slider, the page label, the reload paths and the page cache,
 * so each rebuild reopens at the last page shown.
 */
package com.obralix.app.ui.pdfviewer.v2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.obralix.app.ui.pdfviewer.PageTouchPDFView;
import com.shockwave.pdfium.PdfPasswordException;
import com.obralix.app.controller.FileManagerViewCallback;
import com.obralix.app.controller.helper.ActivityHelper;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.data.models.PDFInfo;
import com.obralix.app.core.DataManager;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.mvp.BaseActivity;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.services.DownloadTask;
import com.obralix.app.ui.view.dialog.PasswordDialogFragment;
import com.obralix.app.util.ClickThrottle;
import com.obralix.app.util.FileUtils2;
import com.obralix.app.util.StringCallback;
import com.obralix.app.util.pdf.PdfPrinter;
import com.obralix.pdfreader.R;

import common.utils.AppLogger;
import common.utils.DateFormatter;
import common.utils.PermissionUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PDFViewOnlineActivity extends BaseActivity<PDFViewOnlinePresenter> implements OnPageChangeListener,
		OnLoadCompleteListener, OnPageErrorListener, PDFViewOnlineMvpView, PageTouchPDFView.OnTouchPageListener, SeekBar.OnSeekBarChangeListener,
		OnErrorListener, OnPageScrollListener, FileManagerViewCallback {

	@BindView(R.id.toolbar_title) TextView tvTitle;
	@BindView(R.id.bottom_progress) RelativeLayout bottomProgress;
	@BindView(R.id.fr_bottom_banner) ViewGroup bottomBanner;
	@BindView(R.id.pdfView) PDFView pdfView;
	@BindView(R.id.pageSlider) SeekBar seekBar;
	@BindView(R.id.pageNumber) TextView tvPage;
	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.iv_view_mode) ImageView ivViewMode;
	@BindView(R.id.iv_fav) ImageView ivFavorite;
	@BindView(R.id.iv_print) ImageView ivPrint;
	@BindView(R.id.iv_share) ImageView ivShare;
	@BindView(R.id.iv_page) ImageView ivPage;
	@BindView(R.id.tv_content_message) TextView tvContentMessage;
	@BindView(R.id.pb_content_loading) ProgressBar pbContentLoading;
	@BindView(R.id.ll_content_message) View vLayoutContentMessage;

	/**
	 * Kept as a field so the download callback stays referenced while the task runs.
	 */
	DownloadTask.DownloadCallback loadListener;
	PDFInfo pdfInfo;
	private PDFView.Configurator configurator;
	private int currentPage = 0;
	private int pageCount = 0;
	private ActivityHelper activityHelper;
	private PasswordDialogFragment passwordDialog;
	private boolean isSeeking = false;
	private boolean isVerticalScrolling = false;
	/**
	 * Page index seen at the start of the last touch; -1 until the first touch.
	 */
	private int lastPageIndex = -1;
	/**
	 * Largest scroll offset seen since the touch began, used by onPageScrolled to detect a scroll
	 * back.
	 */
	private float lastPositionOffset = 0f;
	/**
	 * True while a touch that began on the first or last page has not scrolled back.
	 */
	private boolean isEdgePage;
	private Handler hideHandler = new Handler();
	private Runnable hideRunnable = this::hideToolbar;
	/**
	 * Set when the back button reaches the default click branch, and cleared by goToPage after a
	 * reload; while set, showPdf leaves the bars hidden.
	 */
	private boolean toolbarLocked = false;
	private ImageView backButton;
	/**
	 * Set when a freshly opened document is loaded, so only the first loadComplete after that
	 * posts the recent-file event.
	 */
	private boolean needsRecentUpdate = false;
	/**
	 * True from the start of loadPdf(boolean) until loadComplete reports the page count.
	 */
	private boolean isLoading = false;
	private boolean wasLoadingBeforeConfigChange = false;

// Hides the toolbars again after six seconds
private void scheduleAutoHide() {
	// Removing the pending runnable first restarts the countdown instead of stacking several
	// hides.
	hideHandler.removeCallbacks(hideRunnable);
	hideHandler.postDelayed(hideRunnable, 6000);
}

private void checkStoragePermission() {
	// Runtime permission checks only exist from API 23, so older devices load straight away.
	if (android.os.Build.VERSION.SDK_INT >= 23 &&
			ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		requestStoragePermission();
	} else {
		loadDocument();
	}
}

private void toggleToolbar() {
	// Tapping the page flips the bars; the auto-hide timer runs only when they have just been
	// shown.
	if (toolbar.getVisibility() == View.VISIBLE) {
		hideToolbar();
	} else {
		showToolbar();
		scheduleAutoHide();
	}
}

private void disableBackButton() {
	// The back button is dimmed and made unclickable while the slider is dragged; onPageChanged
	// re-enables it.
	backButton.setAlpha(0.4f);
	backButton.setClickable(false);
}

private void enableBackButton() {
	backButton.setAlpha(1.0f);
	backButton.setClickable(true);
}

private void hideToolbar() {
	// Both bars must be visible, and no drag must be in progress, so a drag keeps the slider on
	// screen.
	if (toolbar.getVisibility() == View.VISIBLE && bottomProgress.getVisibility() == View.VISIBLE && !isSeeking) {
		toolbar.setVisibility(View.GONE);
		bottomProgress.setVisibility(View.GONE);
	}
}

private void showToolbar() {
	// Visibility is keyed on the bottom bar alone; both bars are always shown and hidden together.
	if (bottomProgress.getVisibility() == View.GONE) {
		bottomProgress.setVisibility(View.VISIBLE);
		toolbar.setVisibility(View.VISIBLE);
	}
}

private void showLoadError() {
	// No dialog is built once the activity is finishing, since it would have no window to attach
	// to.
	if(isFinishing()) return;

	try {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.message_pdf_file_error);
		builder.setPositiveButton(R.string.action_ok, (dialog, which) -> {
			AppLogger.log("finish activity!");
			finish();
		});
		// The dialog cannot be dismissed without OK, so the user always leaves the broken document
		// through finish().
		builder.setCancelable(false);
		builder.show();
	} catch (Exception e) {
		// Failures while showing the dialog are printed and otherwise ignored.
		e.printStackTrace();
	}
}

private void loadDocument() {
	AppLogger.log("");
	// Three kinds of source: "link" is downloaded first, "uri" is copied to a cache file if its
	// path is missing, and anything else is opened directly.
	if ("link".equalsIgnoreCase(pdfInfo.getType())) {
		loadListener = new DownloadTask.DownloadCallback() {
			@Override public void onStart() {
				AppLogger.log("");
				showLoading();
			}

			@Override public void onSuccess(PDFInfo pdfInfo) {
				AppLogger.log("");
				dismissLoading();
				// The downloaded result replaces the field, so later steps use the local copy's
				// path and type.
				PDFViewOnlineActivity.this.pdfInfo = pdfInfo;
				showDocumentInfo();
			}

			@Override public void onError(Exception exception) {
				dismissLoading();
				showLoadError();
			}
		};
		new DownloadTask(loadListener).execute(pdfInfo.getUri());
	} else if ("uri".equalsIgnoreCase(pdfInfo.getType())) {
		if (pdfInfo.getPath() == null) {
			// A "uri" record without a path is rebuilt from the current intent.
			pdfInfo = parseIntent(getIntent());
		}
		if (pdfInfo == null || pdfInfo.getPath() == null) {
			AppLogger.log("Không thể tạo được file để hiển thị!");
			showLoadError();
			return;
		}
		// The cache copy gives share, print and favourite a real file path; on success both the
		// path and a FileInfo for the copy are stored.
		if (!FileUtils2.fileExists(pdfInfo.getPath())) {
			FileUtils2.copyUriToCache(this, pdfInfo.getUri(), pdfInfo.getDisplayName(), new StringCallback() {
				@Override public void onSuccess(String cacheFilePath) {
					AppLogger.log("save cache path : " + cacheFilePath);
					dismissLoading();
					pdfInfo.setPath(cacheFilePath);
					pdfInfo.setFileInfo(new FileInfo(new File(cacheFilePath)));
					showDocumentInfo();
				}

				@Override public void onError(String message) {
					dismissLoading();
					showLoadError();
				}
			});
		} else {
			showDocumentInfo();
		}
	} else {
		showDocumentInfo();
	}
}

private void showDocumentInfo() {
	// Favourites apply only to "physic_file" documents; the star is hidden for links and URIs.
	ivFavorite.setVisibility(pdfInfo.getType().equals("physic_file") ? View.VISIBLE : View.GONE);
	tvTitle.setText(pdfInfo.getDisplayName());
	// Selecting the title lets a marquee-styled TextView scroll a long name.
	tvTitle.setSelected(true);
	presenter.openPdf(pdfInfo);
	presenter.updateFavoriteState(pdfInfo.getPath());
}

private void loadPdf(boolean isVertical) {
	try {
		isLoading = true;
		AppLogger.log("\nType: " + pdfInfo.getType() + "\nPath : " + pdfInfo.getPath() + "\nName : " + pdfInfo.getDisplayName());

		// "uri" documents are rendered from the content URI; every other type from the file path.
		if (!pdfInfo.getType().equals("uri")) {
			configurator = pdfView.fromFile(new File(pdfInfo.getPath()));
		} else {
			configurator = pdfView.fromUri(pdfInfo.getUri());
		}

		// defaultPage(currentPage) makes every rebuild (rotation, scroll-mode switch, password
		// retry) reopen at the last page; swipeHorizontal is the inverse of the vertical flag.
		configurator.defaultPage(currentPage)
				.onPageChange(this)
				.enableAnnotationRendering(true)
				.onLoad(this)
				.scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(this))
				.spacing(10)
				.onPageError(this)
				.onError(this)
				.onPageScroll(this)
				.pageFitPolicy(com.github.barteksc.pdfviewer.util.FitPolicy.BOTH)
				.swipeHorizontal(!isVertical)
				.pageSnap(true)
				.enableDoubletap(true)
				.autoSpacing(true)
				.pageFling(true);

		pdfView.enableRenderDuringScale(false);

		// A password is passed only for documents already marked encrypted with a password set;
		// otherwise a locked file fails and reaches onError.
		if (pdfInfo.isEncrypted() && pdfInfo.getPassword() != null) {
			configurator.password(pdfInfo.getPassword());
		}

		configurator.load();
		((PageTouchPDFView) pdfView).setOnTouchPage(this);
		pdfView.setBackgroundColor(Color.LTGRAY);
	} catch (Exception e) {
		AppLogger.error(e);
	}
}

/**
 * Dims and disables the five toolbar actions together; they start disabled in onCreate and are
 * enabled by loadComplete.
 */
private void setActionButtonsEnabled(boolean enabled) {
	ivFavorite.setEnabled(enabled);
	ivFavorite.setAlpha(enabled ? 1.0f : 0.4f);

	ivShare.setEnabled(enabled);
	ivShare.setAlpha(enabled ? 1.0f : 0.4f);

	ivPrint.setEnabled(enabled);
	ivPrint.setAlpha(enabled ? 1.0f : 0.4f);

	ivPage.setEnabled(enabled);
	ivPage.setAlpha(enabled ? 1.0f : 0.4f);

	ivViewMode.setEnabled(enabled);
	ivViewMode.setAlpha(enabled ? 1.0f : 0.4f);
}

public void reloadPdf(boolean vScrolling) {
	loadPdf(vScrolling);
}

@Override public void loadComplete(int nbPages) {
	AppLogger.log("loadComplete: ===== " + nbPages);
	// Clears the flag set by loadPdf(boolean) now that the page count is known.
	isLoading = false;

	setActionButtonsEnabled(true);

	this.pageCount = nbPages;

	// A document with zero pages is treated as unreadable.
	if (nbPages == 0) {
		showLoadError();
	} else {
		// The slider is zero-based: for 12 pages the max is 11 and progress 0 shows "1/12".
		seekBar.setMax(nbPages - 1);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setProgress(currentPage);
		tvPage.setText((currentPage + 1) + "/" + this.pageCount);

		if ("physic_file".equals(pdfInfo.getType())) {
			// Membership is checked before saving, because saving adds the file and the check
			// would then always succeed.
			boolean isOnRecent = DataManager.getInstance().getFileRepository().getRecentFile(pdfInfo.getFileInfo().getPath()) != null;

			DataManager.getInstance().getFileRepository().saveRecentFile(pdfInfo.getFileInfo());
			if (needsRecentUpdate) {
				if (isOnRecent) {
					// The event carries 2 when the file was already among recent files and 1 when
					// it was new.
					EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_RECENT_PDF, pdfInfo.getFileInfo(), 2));
				} else {
					EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_RECENT_PDF, pdfInfo.getFileInfo(), 1));
				}
				needsRecentUpdate = false;
			}
		}

		// Re-enables the view-mode button one second after load, after onMessageEvent dimmed it
		// for the reload.
		new Handler().postDelayed(() -> {
			ivViewMode.setClickable(true);
			ivViewMode.setAlpha(1);
		}, 1000);
	}
}

 public void updateViewModeIcon(boolean isVerticalScrolling){
	ivViewMode.setImageResource(isVerticalScrolling ? R.drawable.ic_select_portrait : R.drawable.ic_select_landscape);
}

@Override public void showLoading() {
	pdfView.setVisibility(View.GONE);
	vLayoutContentMessage.setVisibility(View.VISIBLE);
	tvContentMessage.setText(R.string.message_loading_data);
}

@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	activityHelper.onActivityResult(requestCode, resultCode, data);
	super.onActivityResult(requestCode, resultCode, data);
	// Request code 10 is the one used by requestStoragePermission: success re-runs the permission
	// check and load, cancel closes the viewer.
	if (requestCode == 10) {
		if (resultCode == RESULT_OK) {
			checkStoragePermission();
		} else if (resultCode == RESULT_CANCELED) {
			AppLogger.log("Finish activity!");
			finish();
		}
	}
}

@SuppressLint("SourceLockedOrientationActivity") @Override public void onBackPressed() {
	super.onBackPressed();
	AppLogger.error("onBackPress!!!!!!");
	// Portrait is requested after the base back handling has started finishing the activity.
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
}

@Override public void onConfigurationChanged(Configuration config) {
	super.onConfigurationChanged(config);
	wasLoadingBeforeConfigChange = isLoading; // Save the loading state

	// The view is not rebuilt while the password dialog is showing; otherwise it is recycled and
	// reloaded 500 ms later at currentPage.
	if (passwordDialog == null || !passwordDialog.isVisible()) {
		AppLogger.log("onConfigurationChanged: " + pdfView.getZoom() + " ----- " + pdfView.getCurrentPage());
		pdfView.recycle();
		new Handler().postDelayed(() -> loadPdf(isVerticalScrolling), 500);
	}
}

@SuppressLint("ClickableViewAccessibility") @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	AppLogger.error("Create new PDF View Activity!");
	setContentView(R.layout.activity_view_pdf);
	ButterKnife.bind(this);

	setSupportActionBar(toolbar);

	// Actions stay disabled until loadComplete, so nothing acts on a document that is not yet
	// open.
	setActionButtonsEnabled(false);

	activityHelper = new ActivityHelper(this);
	pdfInfo = parseIntent(getIntent());
	// Without a usable PDFInfo the activity stops setting up and shows nothing.
	if (pdfInfo == null) return;
	// A document opened by another app clears the old URI cache and leaves this as the only
	// activity on the stack.
	if (pdfInfo.isOpenFromThirdApp()) {
		AppLogger.log("clear old cache");
		FileUtils2.clearUriCache();
		ActivityUtils.finishAllActivitiesExceptNewest();
	}
	backButton = findViewById(R.id.toolbar_back);
	backButton.setOnClickListener(v -> {
		// ClickThrottle drops rapid repeat taps so finish() is not queued twice.
		if (!ClickThrottle.getInstance().tryClick()) return;
		AppLogger.log("finish Activity!");
		finish();
	});
	// Registration is needed for onMessageEvent; onDestroy unregisters.
	EventBus.getDefault().register(this);
	// Printing is only offered from Lollipop.
	ivPrint.setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
			? View.GONE
			: View.VISIBLE);
	checkStoragePermission();
}

@Override protected void onDestroy() {
	// Drops any pending auto-hide so hideToolbar does not run against a destroyed activity.
	hideHandler.removeCallbacksAndMessages(null);
	EventBus.getDefault().unregister(this);
	super.onDestroy();
	AppLogger.log("onDestroy: ============ ");
}

@Subscribe(threadMode = ThreadMode.MAIN)
public void onMessageEvent(EventType event) {
	// Reads the new scroll direction from preferences, dims the mode button until loadComplete,
	// and rebuilds at the current page.
	if (event == EventType.EVENT_UPDATE_VERTICAL_SCROLLING_PDF) {
		isVerticalScrolling = DataManager.getInstance().getPreferences().isVerticalScrolling();
		ivViewMode.setClickable(false);
		ivViewMode.setAlpha(0.4f);
		reloadPdf(isVerticalScrolling);
		updateViewModeIcon(isVerticalScrolling);
	}
}

@Override protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	AppLogger.log("Call here!");
	// The new intent replaces the field, then openPdf starts this activity again with it as the
	// "info" extra.
	pdfInfo = parseIntent(intent);
	if (pdfInfo == null) return;
	PDFViewOnlineActivity.openPdf(this, pdfInfo);
}

@Override protected void onPause() {
	super.onPause();
	AppLogger.log("onPause: ============= ");
}

@SuppressLint("SetTextI18n") @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	// Only the label and currentPage follow the slider; the view jumps in onStopTrackingTouch.
	// setProgress calls from code also pass through here.
	currentPage = progress;
	tvPage.setText((currentPage + 1) + "/" + pageCount);
	AppLogger.log("onProgressChanged:  ===== " + progress);
}

@Override protected void onResume() {
	super.onResume();
	AppLogger.log("");
	// Brings both bars back on return when both were hidden, then restarts the hide timer.
	if (bottomProgress.getVisibility() == View.GONE && toolbar.getVisibility() == View.GONE) {
		showToolbar();
		scheduleAutoHide();
	}
	if (passwordDialog != null) {
		// The dialog's listener is set again to the current presenter, since the dialog can
		// outlive the presenter it was built with.
		passwordDialog.setListener(presenter);
	}
}

@Override public void onStartTrackingTouch(SeekBar seekBar) {
	// isSeeking keeps the bars up and is cleared in onPageChanged once the jump lands.
	isSeeking = true;
	disableBackButton();
}

@Override protected void onStop() {
	super.onStop();
	AppLogger.log("onStop: ============= ");

}

@Override public void onStopTrackingTouch(SeekBar seekBar) {
	if (isSeeking) {
		// Jumps to the page last set by onProgressChanged.
		pdfView.jumpTo(currentPage);
	}
}

@OnClick({R.id.pdfView, R.id.iv_page, R.id.iv_view_mode, R.id.toolbar_back, R.id.iv_fav, R.id.iv_share, R.id.iv_print, R.id.toolbar_title})
		public void onToolbarClick (View view){
	AppLogger.log("==== onToolbarClick");
	switch (view.getId()) {
		case R.id.iv_fav:
			// Favourite checks the FileInfo path while share and print check pdfInfo's own path.
			if (FileUtils2.fileExists(pdfInfo.getFileInfo().getPath())) {
				presenter.toggleFavorite(pdfInfo);
				showToolbar();
				scheduleAutoHide();
			} else {
				Toast.makeText(context, R.string.msg_file_error_or_not_exist, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.iv_print:
			if (pdfInfo != null && FileUtils2.fileExists(pdfInfo.getPath())) {
				// Password-protected documents are refused for printing.
				if (pdfInfo.isEncrypted()) {
					Toast.makeText(this, R.string.msg_print_pdf_has_password_not_support, Toast.LENGTH_SHORT).show();
					return;
				}

				// Files on the SD card go through runWithStoragePermission when SD access is not
				// yet held.
				if (FileUtils2.isOnSdCard(this, pdfInfo.getPath()) && !FileUtils2.hasSdCardPermission(this)) {
					runWithStoragePermission(() -> PdfPrinter.print(this, pdfInfo.getPath()));
				} else {
					PdfPrinter.print(this, pdfInfo.getPath());
				}
				showToolbar();
				scheduleAutoHide();
			}
			break;

		case R.id.iv_page:
			presenter.showGoToPageDialog(pageCount);
			showToolbar();
			scheduleAutoHide();
			break;

		case R.id.iv_view_mode:
			// "uri" documents skip the file check, since they are rendered from the URI rather
			// than a path.
			if (pdfInfo.getType().equals("uri") || FileUtils2.fileExists(pdfInfo.getPath())) {
				AppLogger.log("==== iv_view_mode");
				if (!ClickThrottle.getInstance().tryClick()) return;
				presenter.toggleVerticalScrolling(currentPage, pdfInfo.getPath(), ivViewMode);
				showToolbar();
				scheduleAutoHide();
			} else {
				Toast.makeText(context, R.string.msg_file_error_or_not_exist, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.iv_share:
			if (FileUtils2.fileExists(pdfInfo.getPath())) {
				FileUtils2.shareFile(this, pdfInfo.getPath());
				showToolbar();
				scheduleAutoHide();
			} else {
				Toast.makeText(context, R.string.msg_file_error_or_not_exist, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.toolbar_title:
			showToolbar();
			scheduleAutoHide();
			AppLogger.log("==== toolbar_title");
			break;

		case R.id.pdfView:
			toggleToolbar();
			break;

		default:
			// Clicking back sets the lock, so the next showPdf does not bring the bars back.
			// goToPage clears it on dismiss.
			toolbarLocked = true;
			hideToolbar();
			AppLogger.log("==== default");
			// Leave toolbarLocked=true here
			break;
	}
}

@Override public void onTouchStart() {
	AppLogger.log("");
	// The local currentPage shadows the field, so the field is left unchanged here.
	int currentPage = pdfView.getCurrentPage();
	lastPageIndex = currentPage;
	lastPositionOffset = 0f;
	// Example: with 5 pages, a touch starting on index 0 or index 4 marks an edge page.
	isEdgePage = currentPage == 0 || currentPage == pdfView.getPageCount() - 1;
}

@Override protected ViewGroup getBannerContainer() {
	return bottomBanner;
}

@Override
public void dismissLoading() {
	// Reverses showLoading: the PDF view returns and the loading panel hides.
	pdfView.setVisibility(View.VISIBLE);
	vLayoutContentMessage.setVisibility(View.GONE);
}

@Override protected BasePresenter createPresenter() {
	return new PDFViewOnlinePresenter<>(context);
}

public static void openFromFileInfo(Activity activity, FileInfo fileInfo){
	// A missing FileInfo or path gives an error toast instead of opening the viewer.
	if (fileInfo == null || fileInfo.getPath() == null)
		Toast.makeText(activity, R.string.message_pdf_file_error, Toast.LENGTH_SHORT).show();
	else
		openPdf(activity, new PDFInfo(fileInfo));

}

@Override public void showPdf() {
	pdfView.setVisibility(View.VISIBLE);
	// The load begins before the loading panel hides; the bars come back unless toolbarLocked is
	// set.
	loadPdf(isVerticalScrolling);
	vLayoutContentMessage.setVisibility(View.GONE);
	if (!toolbarLocked) {
		showToolbar();
	}
}

// Tells the user when a touch that started on the first or last page ends there without scrolling on
@Override public void onTouchEnd(boolean isHorizontal) {
	// Only vertical gestures on documents with more than one page qualify, and only if
	// onPageScrolled did not clear isEdgePage.
	if (!isHorizontal && pdfView.getPageCount() > 1) {
		if (isEdgePage) {
			AppLogger.log("");
			// The 200 ms delay lets page snapping settle before the current page is compared with
			// the page the touch began on.
			new Handler().postDelayed(
					() -> {
						// Example: touch begins on index 0 and the view is still on 0, so the
						// first-page message shows; for 5 pages, 4 then 4 gives the last-page
						// message.
						if (lastPageIndex == 0 && pdfView.getCurrentPage() == 0) {
							DateFormatter.showMessage(this, getString(R.string.msg_first_page));
						} else if (lastPageIndex == pdfView.getPageCount() - 1 && pdfView.getCurrentPage() == pdfView.getPageCount() - 1) {
							DateFormatter.showMessage(this, getString(R.string.msg_last_page));
						}
					}, 200);
		}
	}
}

public static void openPdf(Activity activity, PDFInfo pdfInfo) {
	Intent intent = new Intent(activity, PDFViewOnlineActivity.class);
	// The "info" extra is what parseIntent reads when the intent is not ACTION_VIEW.
	intent.putExtra("info", pdfInfo);
	activity.startActivity(intent);
}

@Override
public void showMessage(String msg) {
	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
}

@Override public void setFavorite(boolean isFavorite) {
	ivFavorite.setImageResource(
			isFavorite ? R.drawable.ic_tab_fav_active : R.drawable.ic_select_fav_inactive);
}

private PDFInfo parseIntent(Intent intent) {
	// ACTION_VIEW intents with data come from other apps; all other intents carry a PDFInfo extra.
	if (intent.getAction() != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
		Uri fileUri = intent.getData();
		AppLogger.log("Data : " + fileUri.toString());
		PDFInfo pdfInfo;
		// The lowercase "http" prefix also matches https links.
		if (fileUri.toString().toLowerCase().startsWith("http")) {
			pdfInfo = new PDFInfo(fileUri);
		} else {
			// With storage permission the URI is resolved to a file; an empty or missing path
			// falls back to the URI with the resolved name.
			if (PermissionUtils.hasStoragePermission(this)) {
				final FileInfo fileInfo = FileUtils2.getFileInfoFromUri(this, fileUri);
				if (fileInfo.getPath() == null || fileInfo.getPath().isEmpty()) {
					pdfInfo = new PDFInfo(fileUri, fileInfo.getName());
				} else {
					pdfInfo = new PDFInfo(fileInfo);
				}
			} else {
				// Without permission the document is read straight from the URI as type "uri".
				pdfInfo = new PDFInfo(fileUri);
				pdfInfo.setType("uri");
			}
		}
		pdfInfo.setOpenFromThirdApp(true);
		return pdfInfo;
	} else {
		// May return null when the extra is absent; callers stop on null.
		PDFInfo pdfInfo = intent.getParcelableExtra("info");
		if (pdfInfo != null) {
			pdfInfo.setOpenFromThirdApp(false);
		}
		return pdfInfo;
	}
}

@Override public void requestStoragePermission() {
	AppLogger.log("");
	Intent intent = new Intent(this, RequestStorageActivity.class);
	// Code 10 is matched in onActivityResult.
	startActivityForResult(intent, 10);
}

@Override public void runWithStoragePermission(Runnable onPermissionGranted) {
	activityHelper.runWithPermission(onPermissionGranted);
}

@Override public void showPasswordDialog(String path, String name) {
	FragmentManager fragmentManager = getSupportFragmentManager();
	// The dialog is built from the current pdfInfo's path and file name rather than from the path
	// and name arguments.
	passwordDialog = PasswordDialogFragment.newInstance(pdfInfo.getPath(), pdfInfo.getFileInfo().getName());
	passwordDialog.setListener(presenter);
	passwordDialog.show(fragmentManager, "fragment_enter_password");
}

/**
 * With reload, the document is reloaded at the chosen page after 200 ms.
 * Otherwise the page must lie in 0..pageCount-1 before the view jumps to it.
 */
@Override
public void goToPage(int page, boolean reload) {
	if (reload) {
		new Handler().postDelayed(() -> {
			currentPage = page;
			showPdf();
			// toolbarLocked is cleared only after showPdf has run, so that call still keeps locked
			// bars hidden.
			toolbarLocked = false;
		}, 200);
	} else {
		// Example: with 10 pages, 9 jumps to the last page and 10 shows the re-enter toast.
		if ((page < 0) || (page >= pageCount)) {
			Toast.makeText(context, getString(R.string.msg_please_enter_page_again), Toast.LENGTH_SHORT).show();
		} else {
			pdfView.jumpTo(page);
		}
	}
}

@Override public void onPageChanged(int page, int pageCount) {
	currentPage = page;
	seekBar.setProgress(page);
	// The zero check uses the listener's pageCount argument, while the label uses the field set by
	// loadComplete.
	if (pageCount == 0) {
		tvPage.setText("");
	} else {
		tvPage.setText((page + 1) + "/" + this.pageCount);
	}
	isSeeking = false;
	AppLogger.log("onPageChanged:  ===== " + page);
	scheduleAutoHide();

	// Each page change is stored against the path so jumpToCachedPage can reopen there later.
	presenter.saveCachePage(currentPage, pdfInfo.getPath());
	// Restores the back button that onStartTrackingTouch disabled.
	enableBackButton();
}

@Override public void onPageError(int page, Throwable t) {
	AppLogger.log("onPageError: " + t.getMessage());
}

@Override public void showError(String msg) {
	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
}

@Override public void loadPdf(String password, boolean isVerticalMode) {
	// A null password marks the document as not encrypted.
	pdfInfo.setEncrypted(password != null);
	pdfInfo.setPassword(password);
	// Makes the next loadComplete post one recent-file event.
	needsRecentUpdate = true;
	this.isVerticalScrolling = isVerticalMode; // Update the vertical scrolling flag
	// Asks the presenter for the page cached for this path.
	presenter.jumpToCachedPage(pdfInfo.getPath());
	updateViewModeIcon(isVerticalMode);
}

@Override
public void onDialogCancelled() {
	AppLogger.log("");
	finish();
}

@Override
public void onPageScrolled(int page, float positionOffset) {
	// A falling offset means the user scrolled back toward the edge page, which clears the edge
	// flag. Example: 0.0, 0.1, 0.2, then 0.15.
	if (lastPositionOffset > positionOffset) {
		isEdgePage = false;
	} else {
		lastPositionOffset = positionOffset;
	}
}

@Override public void onError(Throwable t) {
	AppLogger.error(t);
	if (t instanceof PdfPasswordException) {
		// When a password was already supplied, a password error means it was wrong.
		if (pdfInfo.isEncrypted()) {
			Toast.makeText(context, R.string.message_wrong_password, Toast.LENGTH_SHORT).show();
		} else {
			// The first password error marks the document encrypted; a "physic_file" also has the
			// flag saved and an UPDATE_PDF_FILE event (code 9) posted.
			pdfInfo.setEncrypted(true);
			if (pdfInfo.getType().equals("physic_file")) {
				pdfInfo.getFileInfo().setIsPassword(true);
				DataManager.getInstance().getFileRepository().updateFile(pdfInfo.getFileInfo());
				FileUpdateEvent fileUpdateEvent = new FileUpdateEvent(EventType.UPDATE_PDF_FILE, pdfInfo.getFileInfo(), 9);
				EventBus.getDefault().post(fileUpdateEvent);
			}
		}
		// Either way the presenter reopens the document, which leads back to a password prompt.
		presenter.openPdf(pdfInfo);
	}else{
		// Any other load error shows the blocking error dialog.
		showLoadError();
	}
}
}
