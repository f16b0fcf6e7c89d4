/*
 * Shows the merge screen as two lists: merge jobs still running, fed by ActionStateEvent posts on
 * the EventBus, and finished merged PDFs, filled by the presenter through showFiles and then
 * patched in place by FileUpdateEvent posts. The presenter returned by createPresenter drives
 * loading, deletion and the created-file notice, and it reports back through the HomeMergePDFView
 * callbacks. updateContentVisibility decides which of the empty placeholder, the running section
 * and the finished section are visible, and it reads both adapters, so both must exist before it
 * first runs. Selection mode on the finished list swaps the toolbar and hides the floating merge
 * button, while scrolling down hides that button and scrolling up brings it back.
 */
package com.obralix.app.ui.merge.activity.home;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.obralix.app.ui.merge.activity.data.MergePDFActivity;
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

public class HomeMergePDFActivity extends BaseActivity<MergeHomePresenter> implements HomeMergePDFView,
        ItemActionListener,
        FileSelectionListener {

    @BindView(R.id.refresh_list)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ll_content_message)
    View vLayoutContentMessage;
    @BindView(R.id.pb_content_loading)
    ProgressBar pbContentLoading;
    @BindView(R.id.tv_content_message)
    TextView tvContentMessage;
    @BindView(R.id.empty_data)
    LinearLayout lnEmptyData;
    @BindView(R.id.tv_empty_merge)
    TextView tvEmpty;
    @BindView(R.id.iv_merge)
    ImageView ivMerge;
    @BindView(R.id.sv_content)
    NestedScrollView scrollViewContent;

    @BindView(R.id.layout_creating)
    ViewGroup layoutCreating;
    @BindView(R.id.rv_creating_pdf)
    RecyclerView rvListCreatingPDF;
    @BindView(R.id.layout_created)
    ViewGroup layoutCreated;
    @BindView(R.id.rv_contents)
    RecyclerView rvListCreatedPDF;
    //TOOLBAR
    @BindView(R.id.toolbar_layout_normal)
    View toolbarLayoutNormal;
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
    //BANNER --------------
    @BindView(R.id.fr_empty_ads)
    ViewGroup mAdHolder;

    /**
     * Adapter for merge jobs in progress. Its item count decides whether the running section is
     * shown, both when the finished list is empty and when it is not.
     */
    private PDFFileProcessingAdapter creatingAdapter;
    /**
     * Adapter for finished merged PDFs. This activity is both its item listener and its selection
     * listener, so taps, long presses and selection changes come back here.
     */
    private PDFFileAdapter createdAdapter;
    /**
     * The last item menu shown, kept so that a new menu or onStop can dismiss it.
     */
    private OptionPopup optionsPopup;

    /**
     * True between onResume and onPause. showCreatedFile opens a newly merged file only while this
     * is true, so a result that arrives while the screen is in the background does not start the
     * viewer.
     */
    private boolean resumed = false;

    private BroadcastReceiver fileCreatedReceiver;

    /**
     * The receiver is built here but registered only between onResume and onPause. On each
     * broadcast it cancels the notification whose id came in the intent; when the extra is absent,
     * -1 is passed to cancel.
     */
    public HomeMergePDFActivity() {
        fileCreatedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppLogger.log("Receive event create new pdf file in merge file!");
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileinfo_data");
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                int notificationId = intent.getIntExtra("notification_id", -1);
                manager.cancel(notificationId);
                // The presenter's receiver gets the same broadcast: it shows the message and opens
                // the file (showCreatedFile), so it is opened once.
            }
        };
    }


    /**
     * Does nothing when no menu was ever created or the last one is already closed.
     */
    private void dismissOptionsPopup() {
        if (optionsPopup != null && optionsPopup.isShowing()) {
            optionsPopup.dismiss();
        }
    }

    /**
     * Checks isShown first, so repeated scroll callbacks leave an already hidden button alone.
     */
    private void hideMergeButton() {
        if (ivMerge.isShown()) {
            ivMerge.setVisibility(View.GONE);
        }
    }

    private final Handler m_handler = new Handler();

    /**
     * The "5" passed here is the same key that the FileUpdateEvent handler passes to
     * repository.findFile.
     */
    private void initCreatingList() {
        creatingAdapter = new PDFFileProcessingAdapter("5");
        rvListCreatingPDF.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Change animations are turned off, so the frequent updateAction calls redraw a row in
        // place without playing an animation for every update.
        SimpleItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        rvListCreatingPDF.setItemAnimator(animator);
        rvListCreatingPDF.setAdapter(creatingAdapter);
    }

    private void initCreatedList() {
        // Starts with no data and is filled by showFiles once the presenter has loaded the files.
        createdAdapter = new PDFFileAdapter(null, 0);
        createdAdapter.setItemListener(this);
        createdAdapter.setSelectionListener(this);
        rvListCreatedPDF.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvListCreatedPDF.setAdapter(createdAdapter);
    }

    /**
     * isShown is also false when an ancestor view is hidden, so in that case the button is still
     * set to VISIBLE.
     */
    private void showMergeButton() {
        if (!ivMerge.isShown()) {
            ivMerge.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateSelectionTitle() {
        // Pads counts from 1 to 9 with a leading zero: 3 selected gives "03", 12 gives "12" and 0
        // gives "0". The lbl_selected string follows after a space.
        String mTitle;
        if (createdAdapter.getSelectedCount() > 0 && createdAdapter.getSelectedCount() < 10) {
            mTitle = "0" + createdAdapter.getSelectedCount();
        } else {
            mTitle = createdAdapter.getSelectedCount() + "";
        }
        toolbarSelectionTitle.setText(mTitle + " " + getString(R.string.lbl_selected));
    }

    /**
     * dy is the change in vertical scroll. A positive value (scrolling down) hides the merge
     * button. A negative value shows it unless selection mode is on. Zero changes nothing. Returns
     * early until the finished-list adapter exists.
     */
    private void updateMergeButtonVisibility(int dy) {
        if (createdAdapter == null) return;
        if (dy > 0) {
            hideMergeButton();
        } else if (dy < 0) {
            if (!createdAdapter.isSelectionMode()) {
                showMergeButton();
            }
        }
    }

    private RecyclerView.OnScrollListener mOnListScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 1) {
                hideMergeButton();
            } else if (dy < 0) {
                showMergeButton();
            }
        }
    };


    /**
     * The merge button is shown first. setSelectionMode(false) is called only when selection mode
     * is actually on.
     */
    public void exitSelectionMode() {
        showMergeButton();
        if (createdAdapter.isSelectionMode()) {
            createdAdapter.setSelectionMode(false);
        }
    }

    @OnClick({R.id.iv_merge,
            R.id.toolbar_sort,
            R.id.toolbar_selection_disable,
            R.id.toolbar_selection_select,
            R.id.toolbar_selection_share,
            R.id.toolbar_selection_delete,
            R.id.toolbar_setting
    })
    public void actionToolbarClick(View view) {
        // A click rejected by the shared throttle is dropped entirely, with no action taken.
        if (!ClickThrottle.getInstance().tryClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_setting:
                // The settings button closes this screen instead of opening another one.
                finish();
                break;
            case R.id.toolbar_sort:
                PdfFileActions.showSortDialog(this);
                break;
            case R.id.toolbar_selection_disable:
                createdAdapter.setSelectionMode(false);
                break;
            case R.id.toolbar_selection_select:
                createdAdapter.toggleSelectAll();
                break;
            case R.id.toolbar_selection_share:
                FileUtils2.shareFiles(this, createdAdapter.getSelectedPaths());
                break;
            case R.id.toolbar_selection_delete:
                // The selection delete button calls presenter.deleteFiles with the selected items,
                // and only when at least one item is selected.
                if (createdAdapter != null && createdAdapter.getSelectedCount() > 0) {
                    presenter.deleteFiles(createdAdapter.getSelectedItems());
                }
                break;
            case R.id.iv_merge:
                // Opens MergePDFActivity on top of this screen; this screen stays in the back
                // stack.
                startActivity(new Intent(this, MergePDFActivity.class));
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        createdAdapter.toggleSelection(position);
    }

    @Override
    public void onEmptyChanged(boolean isEmpty) {
        // Emptiness reported by the adapter is passed to the same visibility logic that the
        // presenter and job events use.
        updateContentVisibility(isEmpty);
    }

    @Override
    public void showLoading() {
        // Hides the list container and the merge button and shows the loading message.
        // updateContentVisibility later hides the message again.
        refreshLayout.setVisibility(View.GONE);
        vLayoutContentMessage.setVisibility(View.VISIBLE);
        tvContentMessage.setText(R.string.message_loading_data);
        ivMerge.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        // While selection mode is on, the first back press only leaves it; a later press closes
        // the screen.
        if (createdAdapter != null) {
            if (createdAdapter.isSelectionMode()) {
                exitSelectionMode();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_merge_pdf);
        // Binding must happen before any view field below is touched.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events keep arriving while the screen
        // is paused or stopped.
        EventBus.getDefault().register(this);

        // Both adapters exist before the empty state below reads them.
        initCreatingList();
        initCreatedList();

        // Without storage permission nothing is loaded, and the empty state is shown straight
        // away.
        if (PermissionUtils.hasStoragePermission(context)) {
            presenter.loadFiles();
        } else {
            updateContentVisibility(true);
        }

        // Pull-to-refresh calls loadFiles and then turns the spinner off as soon as that call
        // returns.
        refreshLayout.setOnRefreshListener(() -> {
            presenter.loadFiles();
            refreshLayout.setRefreshing(false);
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The listener receives the old and new scroll positions. For example, going from
            // oldScrollY 100 to scrollY 140 gives a dy of 40, which hides the merge button.
            scrollViewContent.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                int dy = scrollY - oldScrollY;
                updateMergeButtonVisibility(dy);
            });
        } else {
            // This listener gets no positions, so lastScrollY keeps the previous offset to work
            // out dy. It starts at 0, so the first callback measures from the top.
            scrollViewContent.getViewTreeObserver()
                    .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        private int lastScrollY = 0;

                        @Override
                        public void onScrollChanged() {
                            int dy = scrollViewContent.getScrollY() - lastScrollY;
                            updateMergeButtonVisibility(dy);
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
        // Only merge jobs are handled; events for any other action type are ignored.
        if (event.getAction().getActionType() != PDFAction.Type.MERGE_PDF) {
            return;
        }

        // States 1 and 3 refresh the single job row carried by the event. State 2 reloads the
        // whole running list.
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
        // Recomputed after every handled event, so section visibility follows the running list as
        // jobs appear and go away. A missing finished-list adapter counts as empty.
        boolean isEmpty = createdAdapter == null || createdAdapter.getItemCount() == 0;
        updateContentVisibility(isEmpty);
    }


    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Unregistered here and registered again in onResume, so the notification is cancelled
        // only while the screen is in front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fileCreatedReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Listens only for the "merge_pdf" action.
        LocalBroadcastManager.getInstance(this).registerReceiver(fileCreatedReceiver, new IntentFilter("merge_pdf"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The item menu is closed whenever the screen stops being visible.
        dismissOptionsPopup();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return mAdHolder;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new MergeHomePresenter<>(this);
    }

    @Override
    public void onActionChanged(String action) {
        // These three values are read before the toolbar changes. The normal toolbar and the
        // selection toolbar are always shown one at a time.
        boolean selectionMode = createdAdapter.isSelectionMode();
        boolean isAllSelected = createdAdapter.isAllSelected();
        int selectedCount = createdAdapter.getSelectedCount();
        toolbarLayoutSelection.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        toolbarLayoutNormal.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        if (selectionMode) {
            toolbarSelect.setImageResource(isAllSelected ? R.drawable.ic_action_deselect_all_white_24dp :
                    R.drawable.ic_action_select_all_white_24dp);
            // Share and delete appear only when at least one file is selected.
            toolbarShare.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
            toolbarDelete.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
            updateSelectionTitle();
        }
        // The merge button shows when the list is empty or selection mode is off, and is hidden
        // otherwise.
        if (createdAdapter == null || createdAdapter.getItemCount() == 0 || !createdAdapter.isSelectionMode()) {
            showMergeButton();
        } else {
            hideMergeButton();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Uses a 200 ms throttle for list taps instead of the default throttle used for toolbar
        // clicks.
        if (!ClickThrottle.getInstance().tryClickWithDelay(200L)) {
            return;
        }
        // In selection mode a tap toggles the row's selection instead of opening the file.
        if (createdAdapter.isSelectionMode()) {
            createdAdapter.toggleSelection(position);
        } else {
            FileInfo fileInfo = createdAdapter.getItem(position);
            if (fileInfo != null && AppUtils.isClickAllowed()) {
                File file = new File(fileInfo.getPath());
                // The file is checked on disk at each tap, because a listed entry can point to a
                // file that no longer exists.
                if (file.exists()) {
                    // The row's option icon reports its own view id, which separates opening the
                    // menu from opening the file.
                    if (view.getId() == R.id.item_option) {
                        showOptionsPopup(view, fileInfo);
                    } else {
                        PDFViewActivity.start(this, fileInfo);
                    }
                } else {
                    PdfFileActions.showFileNotExist(this, fileInfo);
                }
            }
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventType eventType) {
        if (eventType == EventType.EVENT_UPDATE_SORT) {
            // A change of sort order re-sorts the loaded list in place, without reloading it.
            createdAdapter.resort();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String tag) {
        // A plain "notify_top" string posted on the bus scrolls the content back to the top.
        if (tag.equals("notify_top")) {
            scrollViewContent.scrollTo(0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileUpdateEvent event) {
        FileRepository repository = DataManager.getInstance().getFileRepository();
        if (event.getEventType() == EventType.UPDATE_PDF_FILE) {
            switch (event.getAction()) {
                case 6:
                    // The added file is read again from the repository using the same "5" key as
                    // the running list. Nothing is added if the lookup finds no match.
                    FileInfo fileAdd = repository.findFile(event.getFileInfo().getPath(), "5");
                    if (fileAdd != null) {
                        createdAdapter.addFile(fileAdd);
                    }
                    break;
                case 8:
                    FileInfo fileRemove = event.getFileInfo();
                    createdAdapter.removeFile(fileRemove.getPath());
                    // After a removal, the merge button is shown again when isScrolledToPosition
                    // reports the list at its new item count.
                    if (LayoutUtils.isScrolledToPosition(rvListCreatedPDF, createdAdapter.getItemCount())) {
                        showMergeButton();
                    }
                    break;
                case 7:
                    FileInfo fileOld = event.getFileInfo();
                    FileInfo fileRenamed = repository.findFile(event.getNewFileInfo().getPath(), "5");
                    // The renamed entry replaces the old row only if the repository finds it and
                    // its name still passes isPdfFile. Otherwise the old row is just removed.
                    if (fileRenamed != null && FileUtils.isPdfFile(fileRenamed.getName())) {
                        createdAdapter.replaceFile(fileOld.getPath(), fileRenamed);
                    } else {
                        createdAdapter.removeFile(fileOld.getPath());
                    }
                    break;
                case 10:
                    // This case discards the patches made in place and reloads the whole finished
                    // list through the presenter.
                    presenter.loadFiles();
                    break;
            }
        }
    }

    private void showOptionsPopup(View anchor, final FileInfo fileInfo) {
        // Any open menu is closed first, so at most one item menu is shown at a time.
        dismissOptionsPopup();
        optionsPopup = PdfFileActions.showFileMenu(HomeMergePDFActivity.this, anchor, fileInfo, false, false);
    }


    /**
     * Hiển thị nội dung
     */
    @Override
    public void updateContentVisibility(boolean isEmpty) {
        // The merge button is made visible first and hidden again at the end only when there are
        // finished files and selection mode is on. The sort button is shown only when there are
        // finished files.
        ivMerge.setVisibility(View.VISIBLE);
        toolbarSort.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (isEmpty) {
            layoutCreated.setVisibility(View.GONE);
            vLayoutContentMessage.setVisibility(View.GONE);

            // No finished files and no running jobs: only the empty placeholder and its text are
            // shown.
            if (creatingAdapter.getItemCount() == 0) {
                refreshLayout.setVisibility(View.GONE);
                layoutCreating.setVisibility(View.GONE);
                pbContentLoading.setVisibility(View.GONE);
                lnEmptyData.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                // No finished files, but jobs are still running: the running section is shown
                // inside the refresh layout.
                refreshLayout.setVisibility(View.VISIBLE);
                layoutCreating.setVisibility(View.VISIBLE);
                lnEmptyData.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            layoutCreated.setVisibility(View.VISIBLE);
            // With finished files present, the running section is shown above them only while its
            // adapter has rows.
            layoutCreating.setVisibility(creatingAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            vLayoutContentMessage.setVisibility(View.GONE);
            lnEmptyData.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);

            if (createdAdapter != null && createdAdapter.isSelectionMode()) {
                hideMergeButton();
            }
        }

    }

    @Override
    public void showFiles(List<FileInfo> files) {
        // Replaces the whole finished list with the files the presenter loaded.
        createdAdapter.updateFiles(files);
    }

    @Override
    public void showCreatedFile(String message, FileInfo fileInfo) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // The toast always appears, but the viewer opens only while the screen is resumed.
        if (resumed) {
            openCreatedPDFFile(fileInfo);
        }
    }

    private void openCreatedPDFFile(FileInfo fileInfo) {
        // Newly merged files open in PDFViewOnlineActivity, while taps on listed files open in
        // PDFViewActivity.
        PDFViewOnlineActivity.openFromFileInfo(this, fileInfo);
    }
}
