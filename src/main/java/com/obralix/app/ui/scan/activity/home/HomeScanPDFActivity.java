/*
 * Activity screen that lists scanned PDFs in two sections: files still being created, driven by
 * action-state events, and finished files, loaded by the presenter through showFiles. Presenter
 * callbacks, EventBus events and a local broadcast all feed the two adapters and then
 * updateEmptyView, which picks which of the empty panel, the creating list and the created list
 * are visible. Selection state lives in the created adapter, and onActionChanged mirrors it into
 * the toolbar and the bottom action bar. Scroll deltas from the content scroll view hide that bar
 * when scrolling down and show it when scrolling up, unless selection mode is on. EventBus
 * registration in onCreate pairs with unregister in onDestroy, and the broadcast receiver
 * registered in onResume pairs with unregister in onPause.
 */
package com.obralix.app.ui.scan.activity.home;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.obralix.app.listener.ItemActionListener;
import com.obralix.app.mvp.BaseActivity;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.core.DataManager;
import com.obralix.app.core.db.repository.FileRepository;
import com.obralix.app.core.event.ActionStateEvent;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.data.models.PDFAction;
import com.obralix.app.ui.explorer.FileSelectionListener;
import com.obralix.app.ui.explorer.PDFFileAdapter;
import com.obralix.app.ui.explorer.PDFFileProcessingAdapter;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.app.ui.scan.activity.scan.ScanPDFActivity;
import com.obralix.app.ui.view.OptionPopup;
import com.obralix.app.util.AppUtils;
import com.obralix.app.util.ClickThrottle;
import com.obralix.app.util.FileUtils;
import com.obralix.app.util.FileUtils2;
import com.obralix.app.util.LayoutUtils;
import com.obralix.app.util.PdfFileActions;
import com.obralix.pdfreader.R;
import common.utils.AppLogger;
import common.utils.PermissionUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

/**
 * Serves as the presenter's view and as the item and selection listener of the created-files
 * adapter, so both adapters must exist before any presenter callback or event reaches it.
 */
public class HomeScanPDFActivity extends BaseActivity<HomeScanPDFPresenter> implements HomeScanView, ItemActionListener, FileSelectionListener {

    @BindView(R.id.sv_content)
    NestedScrollView scrollViewContent;
    @BindView(R.id.layout_creating)
    ViewGroup layoutCreating;
    @BindView(R.id.layout_created)
    ViewGroup layoutCreated;
    @BindView(R.id.rv_contents)
    RecyclerView rvListCreatedPDF;
    @BindView(R.id.rv_creating_pdf)
    RecyclerView rvListCreatingPDF;
    /**
     * In-progress scan actions; its item count also decides whether the creating section shows
     * when no finished file exists.
     */
    private PDFFileProcessingAdapter creatingAdapter;
    /**
     * Owns the selection mode and the selected items that the toolbar actions read.
     */
    private PDFFileAdapter createdAdapter;
    @BindView(R.id.fr_empty_ads)
    ViewGroup mAdHolder;

    @BindView(R.id.iv_gallery)
    ImageView ivGallery;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.tv_empty_scan)
    TextView tvEmpty;
    @BindView(R.id.action_bottom)
    LinearLayout llAction;

    @BindView(R.id.pb_content_loading)
    ProgressBar pbContentLoading;
    @BindView(R.id.tv_content_message)
    TextView tvContentMessage;
    @BindView(R.id.ll_content_message)
    View vLayoutContentMessage;
    @BindView(R.id.refresh_list)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.empty_data)
    LinearLayout lnEmptyData;

    /**
     * At most one file menu is kept; showOptionMenu dismisses the previous one before storing the
     * next, and onPause dismisses it.
     */
    private OptionPopup optionPopup;

    @BindView(R.id.toolbar_layout_normal)
    View toolbarLayoutNormal;
    @BindView(R.id.toolbar_layout_selection_mode)
    View toolbarLayoutSelection;
    @BindView(R.id.toolbar_sort)
    ImageView toolbarSort;
    @BindView(R.id.toolbar_selection_select)
    ImageView toolbarSelect;
    @BindView(R.id.toolbar_selection_delete)
    ImageView toolbarDelete;
    @BindView(R.id.toolbar_selection_share)
    ImageView toolbarShare;
    @BindView(R.id.toolbar_selection_disable)
    ImageView toolbarSelectionDisable;
    @BindView(R.id.toolbar_selection_title)
    TextView toolbarSelectionTitle;

    /**
     * Logs on success; every other status is passed to the base loader callback's own handling.
     */
    private BaseLoaderCallback openCvCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    Log.i("OpenCV", "OpenCV loaded successfully");
                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    };
    /**
     * Hide and show Action bar
     */
    private RecyclerView.OnScrollListener dyScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The threshold is 1, so a downward step of exactly one pixel neither hides nor shows
            // the bar.
            if(dy > 1){
                hideActionBar();
            }else if(dy < 0){
                showActionBar();
            }
        }

    };


    private void dismissOptionsPopup() {
        if (optionPopup != null && optionPopup.isShowing())
            optionPopup.dismiss();
    }

    /**
     * Cancels the notification whose id arrives in the intent, then opens the new file in the
     * viewer; it only receives while registered between onResume and onPause.
     */
    private BroadcastReceiver newPdfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("Receive event create new pdf file as Paper Scanner!");
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileinfo_data");
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // An intent without the id extra makes this cancel id -1.
            mNotificationManager.cancel(intent.getIntExtra("notification_id", -1));
            PDFViewOnlineActivity.openFromFileInfo(HomeScanPDFActivity.this, fileInfo);
        }
    };

    /**
     * isShown is also false when an ancestor is hidden, in which case the bar is left unchanged.
     */
    private void hideActionBar(){
        if(llAction.isShown()){
            llAction.setVisibility(View.GONE);
        }
    }

    private void setupCreatingList() {
        creatingAdapter = new PDFFileProcessingAdapter("4");
        rvListCreatingPDF.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, a row rebound by updateAction is redrawn in place instead of
        // cross-fading on each update.
        itemAnimator.setSupportsChangeAnimations(false);
        rvListCreatingPDF.setItemAnimator(itemAnimator);
        rvListCreatingPDF.setAdapter(creatingAdapter);
    }

    private void setupCreatedList() {
        // Built before any file is known; showFiles supplies the list later.
        createdAdapter = new PDFFileAdapter(null , 0);
        // This activity receives the item clicks and the selection-state callbacks implemented
        // below.
        createdAdapter.setItemListener(this);
        createdAdapter.setSelectionListener(this);
        rvListCreatedPDF.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvListCreatedPDF.setAdapter(createdAdapter);
    }

    private void showActionBar(){
        if(!llAction.isShown()){
            llAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update title selected item
     */
    @SuppressLint("SetTextI18n")
    private void updateSelectionTitle(){
        // Counts from 1 to 9 get a leading zero: 3 becomes "03", while 0 stays "0" and 12 stays
        // "12".
        String selectedCount = createdAdapter.getSelectedCount() > 0 && createdAdapter.getSelectedCount() < 10 ?
                "0" + createdAdapter.getSelectedCount() : String.valueOf(createdAdapter.getSelectedCount());
        toolbarSelectionTitle.setText(selectedCount
                + " " + getString(R.string.lbl_selected));
    }


    /**
     * A positive delta means the content moved down; on an upward move the bar returns only
     * outside selection mode, so selecting keeps it hidden.
     */
    private void updateActionVisibility(int delta) {
        if (createdAdapter == null) return;
        if (delta > 0) {
            hideActionBar();
        } else if (delta < 0 && !createdAdapter.isSelectionMode()) {
            showActionBar();
        }
    }


    /**
     * The bar is shown first, then selection mode is turned off only if it is on.
     */
    public void exitSelectionMode() {
        showActionBar();
        if(createdAdapter.isSelectionMode()){
            createdAdapter.setSelectionMode(false);
        }
    }

    @OnClick({R.id.toolbar_selection_share, R.id.toolbar_selection_delete, R.id.toolbar_selection_disable,
            R.id.iv_camera, R.id.iv_gallery, R.id.toolbar_selection_select, R.id.toolbar_setting, R.id.toolbar_sort})
    public void actionCreateFile(View view) {
        // Rapid repeated taps are dropped before any action runs.
        if (!ClickThrottle.getInstance().tryClick()) {
            return;
        }
        switch (view.getId()) {

            case R.id.toolbar_scan:
                Toast.makeText(context, getString(R.string.msg_empty_data),Toast.LENGTH_SHORT).show();
                break;

            case R.id.iv_camera:
                Intent intentCamera = new Intent(HomeScanPDFActivity.this, ScanPDFActivity.class);
                intentCamera.putExtra("action_scan", "launcher_camera");
                startActivity(intentCamera);
                break;

            case R.id.iv_gallery:
                Intent intentGallery = new Intent(HomeScanPDFActivity.this, ScanPDFActivity.class);
                intentGallery.putExtra("action_scan", "launcher_gallery");
                startActivity(intentGallery);
                break;

            case R.id.toolbar_selection_share:
                // Shares the paths of the items currently selected in the created adapter.
                FileUtils2.shareFiles(this , createdAdapter.getSelectedPaths());
                break;

            case R.id.toolbar_sort:
                PdfFileActions.showSortDialog(this);
                break;

            case R.id.toolbar_selection_delete:
                // Guarded so the presenter is never asked to delete an empty selection.
                if(createdAdapter.getSelectedCount() > 0) {
                    presenter.deleteFiles(createdAdapter.getSelectedItems());
                }
                break;

            case R.id.toolbar_setting:
                // The settings button closes this screen.
                finish();
                break;

            case R.id.toolbar_selection_disable:
                createdAdapter.setSelectionMode(false);
                break;

            case R.id.toolbar_selection_select:
                createdAdapter.toggleSelectAll();
                break;

            default:
                break;
        }
    }


    @Override
    public void onItemLongClick(View view, int position) {
        // Long press toggles the item's selection in the adapter, without the click throttle used
        // by onItemClick.
        createdAdapter.toggleSelection(position);
    }

    @Override
    public void onEmptyChanged(boolean empty) {
        updateEmptyView(empty);
    }

    @Override
    public void showLatestImage(String path) {
        // With no path, the placeholder drawable itself is loaded, so the gallery button never
        // stays blank.
        if(path != null)
            Glide.with(this)
                    .load(path)
                    .apply(RequestOptions.centerCropTransform())
                    .placeholder(R.drawable.ic_gallery_ph)
            .into(ivGallery);
        else {
            Glide.with(this)
                    .load(R.drawable.ic_gallery_ph)
                    .apply(RequestOptions.centerCropTransform())
                    .placeholder(R.drawable.ic_gallery_ph)
                    .into(ivGallery);
        }
    }

    @Override
    public void showLoading() {
        // Hides the list and both scan buttons while loading; updateEmptyView later makes the
        // camera and gallery buttons visible again.
        refreshLayout.setVisibility(View.GONE);
        vLayoutContentMessage.setVisibility(View.VISIBLE);
        tvContentMessage.setText(R.string.message_loading_data);
        ivCamera.setVisibility(View.GONE);
        ivGallery.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While selecting, back only leaves selection mode; otherwise the activity handles back as
        // usual.
        if (createdAdapter != null){
            if(createdAdapter.isSelectionMode()){
                exitSelectionMode();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_scan_pdf);
        ButterKnife.bind(this);
        // Registered before the adapters and any load, so events posted during loading reach the
        // subscriber methods below.
        EventBus.getDefault().register(this);

        // The adapters are created before anything is loaded, since the empty view and the
        // presenter callbacks both read them.
        setupCreatingList();
        setupCreatedList();

        // Without storage permission nothing is loaded and the empty view is shown straight away.
        if (PermissionUtils.hasStoragePermission(context)) {
            presenter.loadFiles();
        } else {
            updateEmptyView(true);
        }

        // Pull-to-refresh reloads the files and the latest image, then clears the spinner at
        // once, without waiting for the load to finish.
        refreshLayout.setOnRefreshListener(() -> {
            presenter.loadFiles();
            presenter.loadLatestImage(this);
            refreshLayout.setRefreshing(false);
        });

        // Hide or show the bottom action bar while the content scrolls
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The delta is the change in vertical offset: scrolling from 300 to 340 gives 40 and
            // hides the bar, from 340 to 300 gives -40 and may show it.
            scrollViewContent.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                updateActionVisibility(scrollY - oldScrollY);
            });
        } else {

            // This older listener carries no positions, so the last offset is kept here; the first
            // callback measures against 0.
            scrollViewContent.getViewTreeObserver()
                    .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        private int lastScrollY = 0;

                        @Override
                        public void onScrollChanged() {
                            int delta = scrollViewContent.getScrollY() - lastScrollY;
                            updateActionVisibility(delta);
                            // Stored after the visibility update so the next callback measures
                            // only the new movement.
                            lastScrollY = scrollViewContent.getScrollY();
                        }
                    });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionStateEvent event) {
        // Only scan actions are handled; states 1 and 3 refresh the single action in place, state
        // 2 reloads the whole creating list.
        if (event.getAction().getActionType() == PDFAction.Type.SCAN_PDF) {
            switch (event.getState()) {
                case 1:
                    creatingAdapter.updateAction(event.getAction());
                    break;
                case 2:
                    creatingAdapter.reloadActions(true);
                    break;
                case 3:
                    creatingAdapter.updateAction(event.getAction());
                    break;
            }

            // Rechecked because a change in the creating list alters which sections
            // updateEmptyView shows even when no finished file changed.
            updateEmptyView(createdAdapter == null || createdAdapter.getItemCount() == 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered here to pair with onResume, so a finished scan opens the viewer only while
        // this screen is in front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newPdfReceiver);
        dismissOptionsPopup();

    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadLatestImage(this);
        // initDebug tries a library bundled in the app; if that fails, loading goes through the
        // OpenCV Manager asynchronously and reports to openCvCallback.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, openCvCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            // Calls the callback directly so both load paths end in the same handling.
            openCvCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(newPdfReceiver, new IntentFilter("scan_pdf"));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return mAdHolder;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new HomeScanPDFPresenter<>(this);
    }

    @Override
    public void showFiles(List<FileInfo> files) {
        // Replaces the created adapter's content with the presenter's result.
        createdAdapter.updateFiles(files);
    }

    /**
     * The camera and gallery buttons are always made visible here, undoing showLoading; sort is
     * offered only when finished files exist.
     */
    @Override
    public void updateEmptyView(boolean isEmptyData) {
        ivCamera.setVisibility(View.VISIBLE);
        ivGallery.setVisibility(View.VISIBLE);
        toolbarSort.setVisibility(isEmptyData ? View.GONE : View.VISIBLE);
        if (isEmptyData) {
            layoutCreated.setVisibility(View.GONE);
            vLayoutContentMessage.setVisibility(View.GONE);
            // Empty finished list: with no creating item either, only the empty panel shows; with
            // one creating item, the refresh area and creating section show and the empty panel
            // hides.
            if (creatingAdapter.getItemCount() == 0) {
                refreshLayout.setVisibility(View.GONE);
                layoutCreating.setVisibility(View.GONE);
                pbContentLoading.setVisibility(View.GONE);
                lnEmptyData.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                layoutCreating.setVisibility(View.VISIBLE);
                lnEmptyData.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            layoutCreated.setVisibility(View.VISIBLE);
            // With finished files present, the creating section still appears only while it holds
            // items.
            layoutCreating.setVisibility(creatingAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            vLayoutContentMessage.setVisibility(View.GONE);
            lnEmptyData.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActionChanged(String action) {
        boolean isSelectionMode = createdAdapter.isSelectionMode();
        boolean isAllSelected = createdAdapter.isAllSelected();
        int selectedCount = createdAdapter.getSelectedCount();

        // Selection mode swaps the normal toolbar for the selection toolbar; share and delete
        // appear only once at least one item is selected.
        toolbarLayoutSelection.setVisibility(isSelectionMode ? View.VISIBLE : View.GONE);
        toolbarLayoutNormal.setVisibility(isSelectionMode ? View.GONE : View.VISIBLE);
        if(isSelectionMode){
            toolbarSelect.setImageResource(isAllSelected ? R.drawable.ic_action_deselect_all_white_24dp : R.drawable.ic_action_select_all_white_24dp);
            toolbarShare.setVisibility(selectedCount > 0 ? View.VISIBLE: View.GONE);
            toolbarDelete.setVisibility(selectedCount > 0 ? View.VISIBLE: View.GONE);

            updateSelectionTitle();
        }

        // The two conditions are exact opposites, so the bar is shown when the list is empty or
        // not selecting, and hidden while selecting among existing items.
        if(createdAdapter == null || createdAdapter.getItemCount() == 0 || !createdAdapter.isSelectionMode())
            showActionBar();
        else if(createdAdapter != null && createdAdapter.getItemCount() != 0 && createdAdapter.isSelectionMode())
            hideActionBar();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Clicks closer together than 200 ms are dropped.
        if (!ClickThrottle.getInstance().tryClickWithDelay(200)) {
            return;
        }
        if(createdAdapter == null)
            return;

        if (createdAdapter.isSelectionMode()) {
            createdAdapter.toggleSelection(position);
        } else {

            FileInfo file = createdAdapter.getItem(position);

            // A second app-wide click guard applies before opening or showing a menu.
            if (file != null && AppUtils.isClickAllowed()) {
                File nativeFile = new File(file.getPath());
                // A file whose path no longer exists on disk gets a not-found message instead of
                // the viewer or menu.
                if (nativeFile.exists()) {
                    // A tap on the item's option button opens the file menu; a tap anywhere else
                    // opens the viewer.
                    if (v.getId() == R.id.item_option)
                        showOptionMenu(v, file);
                    else
                        PDFViewOnlineActivity.openFromFileInfo(this, file);
                } else
                    PdfFileActions.showFileNotExist(this, file);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // The string event "notify_top" scrolls the content back to its top.
        if (event.equals("notify_top"))
            scrollViewContent.scrollTo(0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventType event) {
        if(event == EventType.EVENT_UPDATE_SORT){
            // A sort-change event makes the adapter reorder its current items with the new sort.
            createdAdapter.resort();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileUpdateEvent event) {
        // The repository is read for the new or updated records because the event alone is not
        // what gets added to the list.
        FileRepository fileRepository = DataManager.getInstance().getFileRepository();
        if (event.getEventType() == EventType.UPDATE_PDF_FILE) {
            switch (event.getAction()) {
                // Action 7: the record at the new path is looked up; if found with a PDF name it
                // replaces the old entry, otherwise the old entry is removed.
                case 7:
                    FileInfo oldFileInfo = event.getFileInfo();
                    FileInfo updatedFile = fileRepository.findFile(event.getNewFileInfo().getPath(), "4");
                    if (updatedFile != null && FileUtils.isPdfFile(updatedFile.getName())) {
                        createdAdapter.replaceFile(oldFileInfo.getPath(), updatedFile);
                    } else {
                        createdAdapter.removeFile(oldFileInfo.getPath());
                    }
                    break;
                // Action 6 adds the file only if the repository already has a record for its path.
                case 6:
                    FileInfo fileInfo = fileRepository.findFile(event.getFileInfo().getPath(), "4");
                    if (fileInfo != null) {
                        createdAdapter.addFile(fileInfo);
                    }
                    break;
                // Action 8 removes the entry; when LayoutUtils.isScrolledToPosition reports the
                // list at its item count, the bar is shown again.
                case 8:
                    FileInfo deleteFile = event.getFileInfo();
                    createdAdapter.removeFile(deleteFile.getPath());
                    if(LayoutUtils.isScrolledToPosition(rvListCreatedPDF, createdAdapter.getItemCount())){
                        showActionBar();
                    }
                    break;

                // Action 10 reloads the whole finished list through the presenter.
                case 10:
                    presenter.loadFiles();
                    break;
            }
        }

    }

    /**
     * Any open menu is dismissed first, so only the newest popup is kept and later dismissed by
     * onPause.
     */
    private void showOptionMenu(View v, FileInfo file) {
        dismissOptionsPopup();
        optionPopup = PdfFileActions.showFileMenu(this, v, file, false, false);
    }
}
