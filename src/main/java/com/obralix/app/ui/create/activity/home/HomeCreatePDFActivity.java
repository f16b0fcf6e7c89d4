/*
 * Shows the PDFs made by the create flow in two lists: in-progress jobs above and finished files
 * below, with a create button, a selection toolbar and empty or loading states. The presenter
 * fills the finished list through setFileList and showEmptyState. EventBus events keep both lists
 * current: ActionStateEvent drives the in-progress adapter, FileUpdateEvent adds, replaces,
 * removes or reloads finished files, and sort or scroll-to-top messages adjust the view. Views
 * must be bound before anything touches them; EventBus registration spans onCreate to onDestroy,
 * while the local broadcast receiver is live only between onResume and onPause. The finished-list
 * adapter's selection mode decides which toolbar shows, what back does and whether the create
 * button may appear.
 */
package com.obralix.app.ui.create.activity.home;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.obralix.app.ui.create.activity.data.CreatePDFActivity;
import com.obralix.app.ui.explorer.FileSelectionListener;
import com.obralix.app.ui.explorer.PDFFileAdapter;
import com.obralix.app.ui.explorer.PDFFileProcessingAdapter;
import com.obralix.app.ui.pdfviewer.PDFViewActivity;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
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

public class HomeCreatePDFActivity extends BaseActivity<CreatePresenter> implements HomeCreatePDFView, ItemActionListener,
        FileSelectionListener {

    /**
     * The fields below are package-private so the binding class can assign them from the layout
     * ids; they are null again after unbind.
     */
    @BindView(R.id.layout_creating)
    ViewGroup layoutCreating;
    @BindView(R.id.rv_creating_pdf)
    RecyclerView rvListCreatingPDF;
    @BindView(R.id.layout_created)
    ViewGroup layoutCreated;
    @BindView(R.id.rv_contents)
    RecyclerView rvListCreatedPDF;
    @BindView(R.id.toolbar_sort)
    ImageView toolbarSort;
    @BindView(R.id.toolbar_layout_selection_mode)
    View toolbarLayoutSelection;
    @BindView(R.id.toolbar_selection_title)
    TextView toolbarSelectionTitle;
    @BindView(R.id.toolbar_selection_disable)
    ImageView toolbarSelectionDisable;
    @BindView(R.id.toolbar_selection_select)
    ImageView toolbarSelect;
    @BindView(R.id.toolbar_selection_share)
    ImageView toolbarShare;
    @BindView(R.id.toolbar_selection_delete)
    ImageView toolbarDelete;
    @BindView(R.id.refresh_list)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.empty_data)
    LinearLayout lnEmptyData;
    @BindView(R.id.iv_create)
    ImageView ivCreate;
    @BindView(R.id.tv_empty_create)
    TextView tvEmpty;
    @BindView(R.id.sv_content)
    NestedScrollView scrollViewContent;
    @BindView(R.id.toolbar_layout_normal)
    View toolbarLayoutNormal;
    @BindView(R.id.ll_content_message)
    View vLayoutContentMessage;
    @BindView(R.id.pb_content_loading)
    ProgressBar pbContentLoading;
    @BindView(R.id.tv_content_message)
    TextView tvContentMessage;
    @BindView(R.id.fr_empty_ads)
    ViewGroup mAdHolder;

    /**
     * The last row menu opened, kept so it can be closed before a new one opens and when the
     * activity pauses.
     */
    private OptionPopup optionsPopup;
    /**
     * Adapter for finished files; its selection mode and counts drive the toolbar, the create
     * button and back handling.
     */
    private PDFFileAdapter createdFilesAdapter;
    /**
     * Adapter for in-progress create jobs, updated from ActionStateEvent; its item count decides
     * whether the in-progress section is visible.
     */
    private PDFFileProcessingAdapter creatingFilesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_create_pdf);
        // Binding must come first because every later step reads the bound views.
        ButterKnife.bind(this);
        // Registered here and released in onDestroy, so the subscriber methods also run while the
        // activity is in the background.
        EventBus.getDefault().register(this);
        // Without storage permission nothing is loaded and the empty page is shown; showEmptyState
        // copes with the job adapter not existing yet, since the adapters are only created on the
        // next lines.
        if (PermissionUtils.hasStoragePermission(context)) presenter.loadFiles();
        else showEmptyState(true);
        setupCreatingList();
        setupCreatedList();
        // The pull-to-refresh spinner is cleared right after the reload request instead of waiting
        // for the presenter to answer.
        refreshLayout.setOnRefreshListener(() -> {
            presenter.loadFiles();
            refreshLayout.setRefreshing(false);
        });
        // On API 23 and up the NestedScrollView listener supplies old and new offsets; older
        // versions fall back to the view tree observer and compute the delta themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollViewContent.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                handleScroll(scrollY - oldScrollY);
            });
        } else {
            scrollViewContent.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                // Starts at 0, so the first callback's diff is the full current offset; for
                // example, a first event at scrollY 300 gives diff 300 and hides the button.
                private int lastScrollY = 0;

                @Override
                public void onScrollChanged() {
                    int diff = scrollViewContent.getScrollY() - lastScrollY;
                    handleScroll(diff);
                    // Read again after handleScroll so the next callback measures from this
                    // position.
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
    public void onMessageEvent(final ActionStateEvent event) {
        // Only create-PDF actions are handled; other action types skip the empty-state refresh as
        // well.
        if (event.getAction().getActionType() == PDFAction.Type.CREATE_PDF) {
            switch (event.getState()) {
                // States 1 and 3 refresh the single job row and state 2 reloads the whole job
                // list; any other state only reaches the empty-state check below.
                case 1:
                    creatingFilesAdapter.updateAction(event.getAction());
                    break;
                case 2:
                    creatingFilesAdapter.reloadActions(true);
                    break;
                case 3:
                    creatingFilesAdapter.updateAction(event.getAction());
                    break;
            }
            // Run after every job update because showEmptyState also shows or hides the
            // in-progress section based on the job adapter's count.
            showEmptyState(createdFilesAdapter.getItemCount() == 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.log("unregister receiver!");
        // Paired with the registration in onResume, so the receiver opens files only while this
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(createdFileReceiver);
        dismissOptionsPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.log("register receiver message!");
        IntentFilter intentFilter = new IntentFilter();
        // Only "create_pdf" broadcasts reach createdFileReceiver.
        intentFilter.addAction("create_pdf");
        LocalBroadcastManager.getInstance(this)
           .registerReceiver(createdFileReceiver, intentFilter);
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
        return new CreatePresenter<>(this);
    }

    private void dismissOptionsPopup() {
        if (optionsPopup != null) {
            if (optionsPopup.isShowing()) optionsPopup.dismiss();
        }
    }

    private void hideCreateButton() {
        AppLogger.log("");
        // isShown also checks the ancestors' visibility, not just the button's own flag.
        if (ivCreate.isShown()) ivCreate.setVisibility(View.GONE);
    }

    private void showCreateButton() {
        AppLogger.log("");
        if (!ivCreate.isShown()) ivCreate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemLongClick(View v, int pos) {
        // A long press toggles the row's selection in the finished-files adapter, whether or not
        // selection mode is already on.
        createdFilesAdapter.toggleSelection(pos);
    }

    /**
     * Handles "create_pdf" broadcasts: it reads the FileInfo and the notification id from the
     * extras, with the id defaulting to -1 when absent, cancels that notification and opens the
     * file in the online viewer.
     */
    private BroadcastReceiver createdFileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("Receive event create new pdf file from image!");
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileinfo_data");
            int notificationId = intent.getIntExtra("notification_id", -1);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.cancel(notificationId);

            PDFViewOnlineActivity.openFromFileInfo(HomeCreatePDFActivity.this, fileInfo);
        }
    };

    private void setupCreatingList() {
        // "3" is the same type value that the repository lookups in
        // onMessageEvent(FileUpdateEvent) pass to findFile.
        creatingFilesAdapter = new PDFFileProcessingAdapter("3");
        rvListCreatingPDF.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        SimpleItemAnimator animator = new DefaultItemAnimator();
        // With change animations off, each updateAction call redraws the row in place instead of
        // cross-fading it.
        animator.setSupportsChangeAnimations(false);
        rvListCreatingPDF.setItemAnimator(animator);
        rvListCreatingPDF.setAdapter(creatingFilesAdapter);
    }

    private void setupCreatedList() {
        // Starts empty; rows later arrive through setFileList, addFile, replaceFile and
        // removeFile.
        createdFilesAdapter = new PDFFileAdapter(null, 0);
        // Routes row taps to onItemClick and onItemLongClick, and reports selection changes back
        // to this activity.
        createdFilesAdapter.setItemListener(this);
        createdFilesAdapter.setSelectionListener(this);
        rvListCreatedPDF.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        rvListCreatedPDF.setAdapter(createdFilesAdapter);
    }

    @SuppressLint("SetTextI18n")
    private void updateSelectionTitle() {
        String count;
        if (createdFilesAdapter.getSelectedCount() > 0 && createdFilesAdapter.getSelectedCount() < 10)
            count = "0" + createdFilesAdapter.getSelectedCount();
        else count = String.valueOf(createdFilesAdapter.getSelectedCount());
        toolbarSelectionTitle.setText(count + " " + getString(R.string.lbl_selected));
    }

    @Override
    public void onActionChanged(String action) {
        // Reads the mode, the all-selected flag and the count once, then rebuilds the toolbar from
        // them.
        boolean isSelectionMode = createdFilesAdapter.isSelectionMode();
        boolean isAllSelected = createdFilesAdapter.isAllSelected();
        int count = createdFilesAdapter.getSelectedCount();
        // show selection toolbar or normal toolbar
        toolbarLayoutSelection.setVisibility(isSelectionMode ? View.VISIBLE : View.GONE);
        toolbarLayoutNormal.setVisibility(isSelectionMode ? View.GONE : View.VISIBLE);
        if (isSelectionMode) {
            // show select all button
            toolbarSelect.setImageResource(
                    isAllSelected ? R.drawable.ic_action_deselect_all_white_24dp : R.drawable.ic_action_select_all_white_24dp
            );
            // show share button
            toolbarShare.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // show delete button
            toolbarDelete.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            updateSelectionTitle();
        }

        // The create button is hidden only in selection mode with at least one finished file; in
        // every other case it is shown again.
        if (createdFilesAdapter.getItemCount() != 0 && createdFilesAdapter.isSelectionMode()) hideCreateButton();
        else showCreateButton();
    }

    @OnClick({R.id.toolbar_selection_select, R.id.toolbar_selection_disable, R.id.toolbar_selection_share, R.id.toolbar_selection_delete, R.id.toolbar_sort, R.id.toolbar_setting, R.id.iv_create})
    public void actionCreateFile(View v) {
        // Clicks inside the throttle window are dropped before any branch runs.
        if (!ClickThrottle.getInstance().tryClick()) return;
        switch (v.getId()) {
            case R.id.toolbar_setting:
                // The toolbar_setting id acts as a close button here and finishes the activity.
                finish();
                break;
            case R.id.toolbar_sort:
                PdfFileActions.showSortDialog(this);
                break;
            case R.id.toolbar_selection_disable:
                createdFilesAdapter.setSelectionMode(false);
                break;
            case R.id.toolbar_selection_select:
                createdFilesAdapter.toggleSelectAll();
                break;
            case R.id.toolbar_selection_share:
                if (createdFilesAdapter != null) {
                    FileUtils2.shareFiles(this, createdFilesAdapter.getSelectedPaths());
                }
                break;
            case R.id.toolbar_selection_delete:
                // Delete reaches the presenter only with a non-empty selection, while share passes
                // the selected paths whatever the count.
                if (createdFilesAdapter.getSelectedCount() > 0) {
                    presenter.deleteFiles(createdFilesAdapter.getSelectedItems());
                }
                break;
            case R.id.iv_create:
                startActivity(new Intent(this, CreatePDFActivity.class));
                break;
        }
    }

    @Override
    public void onEmptyChanged(boolean enable) {
        showEmptyState(enable);
    }

    @Override
    public void showLoading() {
        // Hides the whole list area, including the in-progress section, and shows the message view
        // with the loading text; showEmptyState hides that view again.
        refreshLayout.setVisibility(View.GONE);
        vLayoutContentMessage.setVisibility(View.VISIBLE);
        tvContentMessage.setText(R.string.message_loading_data);
        tvEmpty.setVisibility(View.GONE);
    }

    /**
     * Shows the create button first, and calls setSelectionMode only when the adapter is actually
     * in selection mode.
     */
    public void exitSelectionMode() {
        showCreateButton();
        if (createdFilesAdapter.isSelectionMode()) createdFilesAdapter.setSelectionMode(false);
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves selection mode; only a press outside selection mode closes
        // the screen.
        if (createdFilesAdapter != null) {
            if (createdFilesAdapter.isSelectionMode()) exitSelectionMode();
            else super.onBackPressed();
        } else super.onBackPressed();
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        // The sort button is shown only when there are finished files.
        toolbarSort.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (isEmpty) {
            layoutCreated.setVisibility(View.GONE);
            vLayoutContentMessage.setVisibility(View.GONE);
            // With no finished files but running jobs, the refresh area stays visible and shows
            // only the in-progress section; with neither, the full empty page replaces it; the
            // null check covers the call from onCreate before setupCreatingList.
            if (creatingFilesAdapter != null && creatingFilesAdapter.getItemCount() != 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                layoutCreating.setVisibility(View.VISIBLE);
                lnEmptyData.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.GONE);
                layoutCreating.setVisibility(View.GONE);
                pbContentLoading.setVisibility(View.GONE);
                lnEmptyData.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            layoutCreated.setVisibility(View.VISIBLE);
            if (creatingFilesAdapter != null) {
                // If the job adapter is still null, the in-progress section keeps its current
                // visibility.
                layoutCreating.setVisibility(creatingFilesAdapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);
            }
            vLayoutContentMessage.setVisibility(View.GONE);
            lnEmptyData.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String s) {
        // A "notify_top" string scrolls the page back to the top; any other string is ignored.
        if (s.equals("notify_top")) {
            scrollViewContent.scrollTo(0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventType type) {
        if (type == EventType.EVENT_UPDATE_SORT) {
            // Reorders the finished list in place without asking the presenter to reload.
            createdFilesAdapter.resort();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileUpdateEvent e) {
        // The repository is fetched up front, but only actions 7 and 6 query it.
        FileRepository fileRepository = DataManager.getInstance()
                                                   .getFileRepository();
        // Only UPDATE_PDF_FILE events are handled, and action codes not listed below pass through
        // the switch with no effect.
        if (e.getEventType() == EventType.UPDATE_PDF_FILE) {
            switch (e.getAction()) {
                case 7:
                    // Action 7 looks up the new path with type "3"; if a record exists and its
                    // name is a PDF, the old row is replaced in place, otherwise the old row is
                    // dropped, so a rename to a non-PDF name removes the entry.
                    FileInfo newFileInfo = fileRepository.findFile(e.getNewFileInfo()
                                                                    .getPath(), "3");
                    FileInfo oldFileInfo = e.getFileInfo();
                    if (newFileInfo != null && FileUtils.isPdfFile(newFileInfo.getName())) {
                        this.createdFilesAdapter.replaceFile(oldFileInfo.getPath(), newFileInfo);
                    } else {
                        this.createdFilesAdapter.removeFile(oldFileInfo.getPath());
                    }
                    break;
                case 8:
                    // Action 8 removes the row by its path and shows the create button again when
                    // LayoutUtils.isScrolledToPosition returns true for the new item count.
                    if (this.createdFilesAdapter != null) {
                        FileInfo fileInfo = e.getFileInfo();
                        this.createdFilesAdapter.removeFile(fileInfo.getPath());
                        if (LayoutUtils.isScrolledToPosition(rvListCreatedPDF, this.createdFilesAdapter.getItemCount())) {
                            showCreateButton();
                        }
                    }
                    break;
                case 10:
                    // Action 10 reloads the whole finished list through the presenter.
                    presenter.loadFiles();
                    break;
                case 6: {
                    // Action 6 adds a row only if the repository holds a record for that path with
                    // type "3".
                    FileInfo newFile = fileRepository.findFile(e.getFileInfo()
                                                                 .getPath(), "3");
                    if (newFile != null) {
                        // thêm file mới tạo vào ds pdf
                        this.createdFilesAdapter.addFile(newFile);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void setFileList(List<FileInfo> fileList) {
        // Called by the presenter after loadFiles; it replaces the adapter's whole list.
        createdFilesAdapter.updateFiles(fileList);
    }

    private void handleScroll(int diff) {
        if (createdFilesAdapter == null) return;
        // Only a move of more than 1 pixel downward hides the button, and an upward move shows it
        // unless selection mode is on; for example, scrollY 100 to 140 gives 40 and hides it, 140
        // to 120 gives -20 and shows it, and a diff of 0 or 1 changes nothing.
        if (diff > 1) hideCreateButton();
        else if (diff < 0 && !createdFilesAdapter.isSelectionMode()) showCreateButton();
    }

    @Override
    public void onItemClick(View v, int pos) {
        // Taps arriving within the 200 ms delay window are ignored.
        if (ClickThrottle.getInstance()
                         .tryClickWithDelay(200L)) {
            if (createdFilesAdapter != null) {
                // In selection mode a tap toggles that row instead of opening it.
                if (this.createdFilesAdapter.isSelectionMode()) {
                    createdFilesAdapter.toggleSelection(pos);
                } else {
                    FileInfo fileInfo = createdFilesAdapter.getItem(pos);
                    if (fileInfo != null && AppUtils.isClickAllowed()) {
                        // The path is checked on disk before use; a missing file shows the
                        // not-exist dialog instead of the menu or the viewer.
                        File file = new File(fileInfo.getPath());
                        boolean isExist = file.exists();
                        if (isExist) {
                            // The row's option icon and the row itself share this callback, and
                            // the view id tells them apart.
                            if (v.getId() == R.id.item_option) {
                                showOptionsPopup(v, fileInfo);
                            } else {
                                PDFViewActivity.start(this, fileInfo);
                            }
                        } else {
                            PdfFileActions.showFileNotExist(this, fileInfo);
                        }
                    }
                }
            }
        }
    }

    private void showOptionsPopup(View view, FileInfo fi) {
        // Closing the previous popup first keeps at most one menu open and keeps optionsPopup
        // pointing at the visible one.
        dismissOptionsPopup();
        optionsPopup = PdfFileActions.showFileMenu(this, view, fi, false, false);
    }

    /**
     * Hides the create button on downward RecyclerView scrolls and shows it on upward ones; unlike
     * handleScroll, it ignores selection mode and reacts to any non-zero dy.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) hideCreateButton();
            else if (dy < 0) showCreateButton();
        }
    };
}
