/*
 * Shows the contents of one folder at a time in a RecyclerView, as a vertical list or a
 * three-column grid, while the presenter owns the current folder and its item list. The presenter
 * calls back through showFolderLoading, onPathChanged, onFileUpdated and onEmptyChanged, and these
 * switch the screen between loading, empty and list states. Selection mode lives in the adapter,
 * and onActionChanged swaps the normal toolbar for the selection toolbar. EventBus events,
 * registered in onCreate and unregistered in onDestroy, reopen the root folder, rebuild the
 * layout, re-sort, or patch single entries of the current folder in place.
 */
package com.obralix.app.ui.filemanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.obralix.app.listener.ItemActionListener;
import com.obralix.app.mvp.BaseActivity;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.controller.AppBarController;
import com.obralix.app.controller.FileManagerViewCallback;
import com.obralix.app.controller.helper.ActivityHelper;
import com.obralix.app.core.DataManager;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.ui.explorer.FileSelectionListener;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple list file explorer
 * Using RecyclerView to display folder contents
 */

public class FileManagerActivity extends BaseActivity<FileManagerPresenter> implements FileManagerView,
                                                                                       FileSelectionListener, ItemActionListener, FileManagerViewCallback {

    /**
     * Built once in setupRecyclerView over the presenter's item list; layout changes reuse this
     * same instance with a new view type instead of creating another.
     */
    FileAdapter adapter;
    /**
     * Receives forwarded activity results and runs permission-gated actions; onBackPressed gives
     * its pending action priority over everything else.
     */
    ActivityHelper activityResultHelper;
    AppBarController appBarController;

    @BindView(R.id.toolbar_layout_normal)
    View toolbarLayoutNormal;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_setting)
    ImageView toolbarSetting;
    @BindView(R.id.toolbar_power_manager)
    View toolbarPowerManager;
    @BindView(R.id.toolbar_toggle_layout)
    ImageView toolbarLayoutView;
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

    @BindView(R.id.appbar_current_path)
    AppBarLayout appBarLayout;
    @BindView(R.id.refresh_list)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.list_item)
    RecyclerView recyclerView;
    @BindView(R.id.loading_bar)
    ProgressBar loadingBar;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.empty_title_view)
    TextView emptyTitle;
    @BindView(R.id.empty_ad_view)
    ViewGroup emptyAds;
    @BindView(R.id.fr_bottom_banner)
    ViewGroup bottomBanner;

    /**
     * The item option menu now on screen, kept so it can be closed before another opens and when
     * the activity pauses.
     */
    private OptionPopup popupWindow;

    // The app bar scrolls only while the list is longer than the screen
    private void updateAppBarVisibility() {
        // An empty list disables scrolling straight away, so the position check never runs on it;
        // with 5 items and last visible position 4, the list fits and scrolling is disabled too.
        if (!presenter.getItems().isEmpty() && !isLastItemVisible()) {
            appBarController.enableScroll();
        }
        else {
            appBarController.disableScroll();
        }
    }

    /**
     * Preference value 0 gives a vertical list; any other value gives a 3-column grid, and only
     * value 1 also gets the small padding.
     */
    private void setupRecyclerView() {
        int layoutType = DataManager.getInstance().getPreferences().getLayoutType();
        adapter = new FileAdapter(presenter.getItems(), layoutType);
        adapter.setItemListener(this);
        adapter.setSelectionListener(this);
        recyclerView.setLayoutManager(layoutType == 0 ?
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false) :
                new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        if (layoutType == 1) {
            LayoutUtils.setSmallPaddingIfNeeded(recyclerView, true);
        }
        else {
            LayoutUtils.setSmallPaddingIfNeeded(recyclerView, false);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * The cast holds for both layouts because GridLayoutManager extends LinearLayoutManager; with
     * 20 items and position 11 last on screen, 11 is not 19, so this returns false.
     */
    private boolean isLastItemVisible() {
        int lastItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (lastItemPosition == presenter.getItems().size() - 1) {
            return true;
        }
        return false;
    }

    @SuppressLint("SetTextI18n")
    private void updateSelectionTitle() {
        // Counts from 1 to 9 get a leading zero, so 3 shows as "03" and 12 as "12"; zero stays
        // "0".
        String separate = (adapter.getSelectedCount() > 0 && adapter.getSelectedCount() < 10) ? "0" : "";
        toolbarSelectionTitle.setText(separate + adapter.getSelectedCount() + " " + getString(R.string.lbl_selected));
    }

    /**
     * The icon shows the layout a tap switches to: grid while in list mode, list while in grid
     * mode; any other stored value leaves the icon unchanged.
     */
    private void updateLayoutToggleIcon() {
        int layoutType = DataManager.getInstance().getPreferences().getLayoutType();
        if (layoutType == 0) {
            toolbarLayoutView.setImageResource(R.drawable.ic_view_grid);
        }
        else if (layoutType == 1) {
            toolbarLayoutView.setImageResource(R.drawable.ic_view_list);
        }
    }

    /**
     * Does nothing when selection mode is already off, so it is harmless to call from back
     * handling.
     */
    public void exitSelectionMode() {
        if (adapter.isSelectionMode()) {
            adapter.setSelectionMode(false);
        }
    }

    /**
     * The cast matches the concrete type that createPresenter builds.
     */
    public FileManagerPresenterImpl getPresenter() {
        return (FileManagerPresenterImpl) presenter;
    }

    public void dismissItemMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The loading bar and pull-to-refresh spinner are cleared before the folder check, so they
     * stop even when the update belongs to a folder the user has already left.
     */
    @Override
    public void onFileUpdated(FileInfo fileInfo) {
        loadingBar.setVisibility(View.INVISIBLE);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        // Updates for any folder other than the one now shown are dropped, so the adapter only
        // ever receives the current folder's items.
        if (!fileInfo.getPath().equals(presenter.getCurrentFolder().getPath())) {
            return;
        }

        AppLogger.log("");
        adapter.updateFiles(presenter.getItems());
        onEmptyChanged(presenter.getItems().isEmpty());
    }

    /**
     * Folders can never be selected, so a long press on one only shows a message; a long press on
     * a file toggles its selection.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        FileInfo fileInfo = adapter.getItem(position);
        if (fileInfo.isDirectory()) {
            Toast.makeText(this, R.string.message_cannot_select_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.toggleSelection(position);
    }

    /**
     * Sort and layout buttons are hidden for an empty folder, which has nothing to sort or
     * rearrange.
     */
    @Override
    public void onEmptyChanged(boolean isEmpty) {
        toolbarSort.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        toolbarLayoutView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        AppLogger.log("");
        // This branch reads the presenter's list directly rather than the isEmpty argument.
        if (presenter.getItems().isEmpty()) {
            showEmptyMessage(getString(R.string.message_pdf_file_empty));
            updateAppBarVisibility();
        }
        else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            // Run after the new items are laid out, so the last visible position is theirs.
            recyclerView.post(this::updateAppBarVisibility);
        }
    }

    /**
     * Besides the message, the empty state loads a banner ad into its own container.
     */
    public void showEmptyMessage(final String message) {
        recyclerView.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyTitle.setText(message);
        loadBannerAd(emptyAds);
    }

    /**
     * Asks for storage permission only when the platform says a rationale should be shown;
     * otherwise nothing happens here.
     */
    @Override
    public void checkStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            PermissionUtils.requestStoragePermission(context);
        }
    }

    /**
     * Hides both the list and the empty view, so only the progress bar is visible until the
     * presenter reports back.
     */
    @Override
    public void showFolderLoading() {
        recyclerView.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
    }

    /**
     * Expands the app bar so the new path is in view; selecting the title is what lets a
     * marquee-ellipsized long name start scrolling.
     */
    @Override
    public void onPathChanged() {
        AppLogger.log("");
        appBarController.expand();
        appBarController.updateCurrentPath();
        toolbarTitle.setText(presenter.getCurrentFolder().getName());
        toolbarTitle.setSelected(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper sees the result only after the base class has handled it.
        activityResultHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back goes, in order, to the helper's pending action, then out of selection mode, and the
     * activity closes only when presenter.canNavigateUp() returns false; a true result keeps it
     * open.
     */
    @Override
    public void onBackPressed() {
        if (activityResultHelper.hasPendingAction()) {
            activityResultHelper.runPendingAction();
        }
        else if (adapter.isSelectionMode()) {
            exitSelectionMode();
        }
        else if (!presenter.canNavigateUp()) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.toolbar_selection_select,
        R.id.toolbar_toggle_layout,
        R.id.toolbar_setting,
        R.id.toolbar_selection_disable,
        R.id.toolbar_selection_share,
        R.id.toolbar_sort,
        R.id.toolbar_selection_delete})
    public void onToolbarItemClick(View v) {
        // Rejected clicks return at once, so a fast double tap cannot, for example, flip the
        // layout twice.
        if (!ClickThrottle.getInstance().tryClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.toolbar_selection_select:
                adapter.toggleSelectAll();
                break;
            case R.id.toolbar_sort:
                PdfFileActions.showSortDialog(this);
                break;
            case R.id.toolbar_toggle_layout:
                int layoutType = DataManager.getInstance().getPreferences().getLayoutType();
                // Any stored value other than 0 becomes 0, so the type always ends up as 0 or 1
                // after a tap.
                if (layoutType == 0) {
                    DataManager.getInstance().getPreferences().setLayoutType(1);
                } else {
                    DataManager.getInstance().getPreferences().setLayoutType(0);
                }
                // The change is applied through the bus, not directly, so this activity rebuilds
                // its layout in onMessageEvent like any other subscriber.
                EventBus.getDefault().post(EventType.CHANGE_LAYOUT_VIEW_TYPE);
                break;
            case R.id.toolbar_setting:
                // The settings button only closes this screen.
                this.finish();
                break;
            case R.id.toolbar_selection_disable:
                adapter.setSelectionMode(false);
                break;
            case R.id.toolbar_selection_share:
                FileUtils2.shareFiles(this, adapter.getSelectedPaths());
                break;
            case R.id.toolbar_selection_delete:
                // Delete does nothing while no item is selected; share has no such check and
                // passes the selected paths as they are.
                if (adapter.getSelectedCount() > 0) {
                    presenter.deleteFiles(adapter.getSelectedItems());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the controllers that take them are built, and the adapter
        // must exist before openFolder, because presenter callbacks use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        ButterKnife.bind(this);

        // Registered before the first folder opens, so events posted while it loads are not
        // missed.
        EventBus.getDefault().register(this);
        appBarController = new AppBarController(this, appBarLayout);
        activityResultHelper = new ActivityHelper(this);

        // Pulling to refresh asks the presenter to reload and hides the spinner at once.
        refreshLayout.setOnRefreshListener(() -> {
            presenter.reloadFiles();
            refreshLayout.setRefreshing(false);
        });
        setupRecyclerView();
        updateLayoutToggleIcon();
        // The root folder is opened with false, while a tapped folder in onItemClick is opened
        // with true.
        presenter.openFolder(FileUtils2.getRootFolderInfo(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because every branch touches views or the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventType messageEvent) {
        // Permission grant and card mount or unmount all reopen the root folder, which also
        // discards any deeper navigation.
        if (messageEvent == EventType.PERMISSION_STORAGE_GRANTED) {
            presenter.openFolder(FileUtils2.getRootFolderInfo(), false);
        }
        else if (messageEvent == EventType.CHANGE_LAYOUT_VIEW_TYPE) {
            updateLayoutToggleIcon();
            int layoutType = DataManager.getInstance().getPreferences().getLayoutType();
            if (layoutType == 0) {
                adapter.setViewType(0);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                LayoutUtils.setSmallPaddingIfNeeded(recyclerView, false);
                // Setting the adapter again makes RecyclerView drop its current item views, so
                // every row is rebuilt with the new view type.
                recyclerView.setAdapter(adapter);
            }
            else if (layoutType == 1) {
                adapter.setViewType(1);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
                LayoutUtils.setSmallPaddingIfNeeded(recyclerView, true);
                recyclerView.setAdapter(adapter);
            }
        }
        else if (messageEvent == EventType.EVENT_SDCARD_MOUNTED) {
            presenter.openFolder(FileUtils2.getRootFolderInfo(), false);
        }
        else if (messageEvent == EventType.EVENT_SDCARD_UNMOUNTED) {
            presenter.openFolder(FileUtils2.getRootFolderInfo(), false);
        }
        else if (messageEvent == EventType.EVENT_UPDATE_SORT) {
            // Re-sorts the adapter's items in place without reloading the folder.
            adapter.resort();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileUpdateEvent fileUpdateEvent) {
        // Only UPDATE_PDF_FILE events are handled; each action first checks that the file's parent
        // matches the current folder path, ignoring case.
        if (fileUpdateEvent.getEventType() == EventType.UPDATE_PDF_FILE) {
            String currentFolder = presenter.getCurrentFolder().getPath();
            switch (fileUpdateEvent.getAction()) {
                case 6: {
                    FileInfo addedFile = fileUpdateEvent.getFileInfo();
                    File file = new File(addedFile.getPath());
                    // Adding also requires the file to exist on disk; the list then scrolls to the
                    // index addFile returns.
                    if (file.exists() && file.getParent().equalsIgnoreCase(currentFolder)) {
                        int index = adapter.addFile(addedFile);
                        recyclerView.scrollToPosition(index);
                    }
                    break;
                }
                case 7: {
                    FileInfo fileInfo = fileUpdateEvent.getFileInfo();
                    FileInfo newFileInfo = fileUpdateEvent.getNewFileInfo();
                    File fileRename = new File(fileInfo.getPath());
                    // The old path's parent decides whether the event applies, and the list
                    // scrolls only when replaceFile returns a non-negative index.
                    if (fileRename.getParent().equalsIgnoreCase(currentFolder)) {
                        int index = adapter.replaceFile(fileInfo.getPath(), newFileInfo);
                        if (index >= 0) {
                            recyclerView.scrollToPosition(index);
                        }
                    }
                    break;
                }
                case 8: {
                    FileInfo fileDelete = fileUpdateEvent.getFileInfo();
                    File file = new File(fileDelete.getPath());
                    // Removal goes by full path, so only an entry with exactly that path is
                    // affected.
                    if (file.getParent().equalsIgnoreCase(currentFolder)) {
                        adapter.removeFile(file.getPath());
                    }
                    break;
                }
                case 9: {
                    FileInfo fileUpdate = fileUpdateEvent.getFileInfo();
                    File file = new File(fileUpdate.getPath());
                    if (file.getParent().equalsIgnoreCase(currentFolder)) {
                        // Replaces the entry at the same path with the event's own file info.
                        adapter.replaceFile(file.getPath(), fileUpdateEvent.getFileInfo());
                    }
                    break;
                }
                case 10:
                    // This action ignores the file info and reloads the whole current folder.
                    presenter.reloadFiles();
                    break;
            }
        }
    }

    private void showItemMenu(View v, FileInfo fileInfo) {
        // Closing the old menu first keeps at most one popup open.
        dismissItemMenu();
        popupWindow = PdfFileActions.showFileMenu(this, v, fileInfo, false, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the item menu so it does not stay attached to a screen the user has left.
        dismissItemMenu();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        // The base activity loads its bottom banner into this container.
        return bottomBanner;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The activity's presenter comes from here; getPresenter casts back to this type.
        return new FileManagerPresenterImpl<>(context);
    }

    /**
     * The mode argument is not read; the toolbar state comes entirely from the adapter's selection
     * mode, select-all flag and count.
     */
    @Override
    public void onActionChanged(String mode) {
        boolean selectionMode = adapter.isSelectionMode();
        boolean isAllSelected = adapter.isAllSelected();
        int selectCount = adapter.getSelectedCount();
        toolbarLayoutSelection.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        toolbarLayoutNormal.setVisibility(selectionMode ? View.GONE : View.VISIBLE);

        if (selectionMode) {
            toolbarSelect.setImageResource(isAllSelected ?
                    R.drawable.ic_action_deselect_all_white_24dp : R.drawable.ic_action_select_all_white_24dp);
            // Share and delete appear only when at least one file is selected.
            toolbarShare.setVisibility(selectCount > 0 ? View.VISIBLE : View.GONE);
            toolbarDelete.setVisibility(selectCount > 0 ? View.VISIBLE : View.GONE);
            updateSelectionTitle();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Item taps use a 200 ms throttle, separate from the toolbar's, and return early when it
        // rejects the tap.
        if (!ClickThrottle.getInstance().tryClickWithDelay(200L)) {
            return;
        }

        FileInfo fileInfo = adapter.getItem(position);
        // In selection mode a tap only toggles a file and never opens anything; folders just show
        // the same message as a long press.
        if (adapter.isSelectionMode()) {
            if (fileInfo.isDirectory()) {
                Toast.makeText(this, R.string.message_cannot_select_folder, Toast.LENGTH_SHORT).show();
            }
            else {
                adapter.toggleSelection(position);
            }
            return;
        }

        // Open the files
        if (fileInfo == null) return;
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        // A tap on the option button opens the file menu; otherwise folders open in place, names
        // that pass the PDF check open in the PDF viewer, and everything else goes to the generic
        // file opener.
        if (view.getId() == R.id.item_option) {
            showItemMenu(view, fileInfo);
        }
        else if (fileInfo.isDirectory()) {
            presenter.openFolder(fileInfo, true);
        }
        else if (FileUtils.isPdfFile(fileInfo.getName())) {
            PDFViewOnlineActivity.openFromFileInfo(this, fileInfo);
        }
        else {
            FileUtils2.openFile(this, fileInfo);
        }
    }

    @Override
    public void runWithStoragePermission(Runnable runnable) {
        // The helper decides when the runnable runs, with or without a permission request first.
        activityResultHelper.runWithPermission(runnable);
    }

    @Override
    public void requestStoragePermission() {
        // Requests unconditionally, unlike checkStoragePermission, which depends on the rationale
        // check.
        PermissionUtils.requestStoragePermission(context);
    }

}
