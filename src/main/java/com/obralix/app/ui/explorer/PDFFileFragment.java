/*
 * Shows the device's PDF files in a RecyclerView backed by PDFFileAdapter, as a vertical list or a
 * three-column grid depending on the stored layout type. The presenter loads and syncs files and
 * calls back into showFiles, appendFiles, showEmptyState and onEmptyChanged. The adapter reports
 * clicks and selection changes back here, and onActionChanged swaps the normal toolbar for the
 * selection toolbar. EventBus events trigger reloads after storage permission, layout and sort
 * changes, and per-file add, rename and remove updates. The fragment registers in onCreateView and
 * unregisters in onDestroyView. setupList has to run before the methods that use the adapter
 * without a null check, such as updateLayoutToggle, onResume and the event handlers.
 */
package com.obralix.app.ui.explorer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralix.app.core.DataManager;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.data.models.ComparatorFileInfo;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.mvp.BaseFragment;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.listener.ItemActionListener;
import com.obralix.app.ui.main.MainActivity;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.app.ui.search.SearchActivity;
import com.obralix.app.ui.settings.activity.SettingsPDFActivity;
import com.obralix.app.ui.view.OptionPopup;
import com.obralix.app.util.AutoStartHelper;
import com.obralix.app.util.ClickThrottle;
import com.obralix.app.util.FileUtils;
import com.obralix.app.util.FileUtils2;
import com.obralix.app.util.LayoutUtils;
import com.obralix.app.util.PdfFileActions;
import com.obralix.app.util.dialog.LoadingDialogUtils;
import com.obralix.pdfreader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.utils.AppLogger;
import common.utils.PermissionUtils;

public class PDFFileFragment extends BaseFragment<FileExplorerPresenter>
        implements FileExplorerView, ItemActionListener, FileSelectionListener {
    /**
     * Pixel gap between items, read from resources in onCreateView before setupList needs it, and
     * passed to LayoutUtils.setupItemSpacing whenever the layout manager is replaced.
     */
    private int itemSpacing;

    @BindView(R.id.tv_content_message)
    TextView tvContentMessage;

    @BindView(R.id.ll_content_message)
    View vLayoutContentMessage;

    @BindView(R.id.pb_content_loading)
    ProgressBar pbContentLoading;

    @BindView(R.id.rv_contents)
    RecyclerView rvListContent;

    @BindView(R.id.toolbar_layout_normal)
    View toolbarLayoutNormal;

    @BindView(R.id.toolbar_layout_selection_mode)
    View toolbarLayoutSelection;

    @BindView(R.id.refresh_list)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.iv_search)
    View ivSearch;

    @BindView(R.id.toolbar_selection_title)
    TextView toolbarSelectionTitle;

    @BindView(R.id.toolbar_selection_disable)
    ImageView toolbarSelectionDisable;

    @BindView(R.id.toolbar_selection_delete)
    ImageView toolbarDelete;

    @BindView(R.id.toolbar_selection_select)
    ImageView toolbarSelect;

    @BindView(R.id.toolbar_selection_share)
    ImageView toolbarShare;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.toolbar_toggle_layout)
    ImageView toolbarLayoutView;

    @BindView(R.id.toolbar_setting)
    ImageView toolbarSetting;

    @BindView(R.id.toolbar_sort)
    ImageView toolbarSort;

    @BindView(R.id.toolbar_power_manager)
    View toolbarPowerManager;

    /**
     * Container that is visible only together with the empty message; showEmptyState loads a
     * banner ad into it.
     */
    @BindView(R.id.fr_empty_ads)
    ViewGroup mAdHolder;

    /**
     * Created in setupList during onCreateView. updateSelectionTitle, exitSelectionMode and
     * isSelectionMode check it for null; the other callers expect it to be set already.
     */
    private PDFFileAdapter adapter;
    /**
     * Bound to the looper of the thread that constructs the fragment; used only to delay the
     * scroll to the top after appendFiles merges new files.
     */
    private Handler handler = new Handler();

    /**
     * The most recently opened file menu, kept so it can be dismissed on pause, before another
     * menu opens, or when a file is added.
     */
    private OptionPopup optionPopup;

    private void dismissOptionPopup() {
        if (optionPopup != null && optionPopup.isShowing()) {
            optionPopup.dismiss();
        }
    }

    /**
     * Builds the adapter with no files and the stored layout type. Type 0 gives a vertical list,
     * and any other value gives a three-column vertical grid. The grid form of spacing is applied
     * only when the type is exactly 1.
     */
    private void setupList() {
        int viewType = DataManager.getInstance().getPreferences().getLayoutType();
        adapter = new PDFFileAdapter(null, viewType);
        adapter.setItemListener(this);
        adapter.setSelectionListener(this);
        rvListContent.setLayoutManager(viewType == 0 ? new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.VERTICAL, false) : new GridLayoutManager(getBaseActivity(), 3, LinearLayoutManager.VERTICAL, false));
        if (viewType == 1) {
            LayoutUtils.setupItemSpacing(rvListContent, true, itemSpacing);
        } else {
            LayoutUtils.setupItemSpacing(rvListContent, false, itemSpacing);
        }
        rvListContent.setAdapter(adapter);
    }

    /**
     * Pads counts from 1 to 9 with a leading zero, so 3 selected reads "03" followed by the
     * lbl_selected string, while 0 stays "0" and 12 stays "12".
     */
    @SuppressLint("SetTextI18n")
    private void updateSelectionTitle() {
        if (adapter == null) {
            return;
        }
        String selected;
        if (adapter.getSelectedCount() > 0 && adapter.getSelectedCount() < 10) {
            selected = "0" + adapter.getSelectedCount();
        } else {
            selected = String.valueOf(adapter.getSelectedCount());
        }
        toolbarSelectionTitle.setText(selected + " " + getBaseActivity().getString(R.string.lbl_selected));
    }

    /**
     * The toggle is hidden while the list is empty. Otherwise its icon shows the layout a tap
     * would switch to: the grid icon in list mode (type 0) and the list icon for any other type.
     */
    private void updateLayoutToggle() {
        if (adapter.getItemCount() == 0) {
            toolbarLayoutView.setVisibility(View.GONE);
        } else {
            toolbarLayoutView.setVisibility(View.VISIBLE);
            if (DataManager.getInstance().getPreferences().getLayoutType() == 0) {
                toolbarLayoutView.setImageResource(R.drawable.ic_view_grid);
            } else {
                toolbarLayoutView.setImageResource(R.drawable.ic_view_list);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new PDFFilePresenter<>(context);
    }

    /**
     * Does nothing before the list is set up or when selection mode is already off.
     */
    public void exitSelectionMode() {
        if (adapter != null && adapter.isSelectionMode()) {
            adapter.setSelectionMode(false);
        }
    }

    public boolean isSelectionMode() {
        return adapter != null && adapter.isSelectionMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pdf_file, container, false);
        ButterKnife.bind(this, rootView);
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.spacing_small_tiny);
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are off, so an item updated in place is redrawn directly instead of
        // cross-fading between its old and new views.
        itemAnimator.setSupportsChangeAnimations(false);
        rvListContent.setItemAnimator(itemAnimator);
        // The empty state is shown only when permission is already held; otherwise the list
        // stays as it is until the permission event.
        if (PermissionUtils.hasStoragePermission(context)) {
            showEmptyState(true);
        }
        // Registered here and unregistered in onDestroyView, so a view made again registers once.
        EventBus.getDefault().register(this);

        // A pull asks the presenter to reload, then stops the spinner at once rather than waiting
        // for the load to finish.
        refreshLayout.setOnRefreshListener(() -> {
            presenter.loadFiles();
            refreshLayout.setRefreshing(false);
        });

        // setupList has to come before updateLayoutToggle, which reads the adapter's item count
        // without a null check.
        setupList();

        updateLayoutToggle();

        return rootView;
    }

    /**
     * Merges files from the presenter into the current list, but only when the counts differ.
     * Lists of equal size are treated as already in sync, even if their contents differ.
     */
    @Override
    public void appendFiles(List<FileInfo> appendedFiles) {
        if (adapter.getItemCount() != appendedFiles.size()) {
            AppLogger.log("sync data of physic file " + adapter.getItemCount() + " vs " + appendedFiles.size());

            ComparatorFileInfo comparator = adapter.createComparator();
            List<FileInfo> combinedList = new ArrayList<>(adapter.getFiles());
            boolean listModified = false;

            // Files not yet in the list are inserted at their sorted position
            for (FileInfo appendedFile : appendedFiles) {
                // Duplicates are detected by comparing paths with a linear scan of the combined
                // list, which includes files inserted earlier in this same loop.
                boolean duplicate = false;
                for (FileInfo curFile : combinedList) {
                    if (appendedFile.getPath().equals(curFile.getPath())) {
                        duplicate = true;
                        break;
                    }
                }
                if (!duplicate) {
                    listModified = true;
                    // The insertion point is the first element the new file sorts before. If the
                    // comparator sorted by name ascending, a new D among A, C, E would land at
                    // index 2, before E. A file that sorts after all elements leaves pos at -1,
                    // which becomes the end of the list.
                    int pos = -1;
                    for (int i = 0; i < combinedList.size(); i++) {
                        FileInfo fileInfo = combinedList.get(i);
                        if (comparator.compare(appendedFile, fileInfo) < 0) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos == -1) {
                        pos = combinedList.size();
                    }
                    combinedList.add(pos, appendedFile);
                }
            }

            AppLogger.log("Data size after sync with physics : " + combinedList.size());

            // The adapter data is replaced only if something was inserted. The scroll to the top
            // is posted 500 ms later, after the adapter has been given the merged list.
            if (listModified) {
                adapter.updateFiles(combinedList);
                handler.postDelayed(() -> {
                    rvListContent.scrollTo(0, 0);
                }, 500);
            }
        }
    }

    /**
     * A long press toggles the row's selection in the adapter, whatever mode the adapter is in.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        adapter.toggleSelection(position);
    }

    /**
     * Called when the list becomes empty or non-empty; refreshes both the layout toggle and the
     * empty-state views.
     */
    @Override
    public void onEmptyChanged(boolean isEmpty) {
        AppLogger.log("update data : isEmpty = " + isEmpty);
        updateLayoutToggle();
        showEmptyState(isEmpty);
    }

    /**
     * Unregistering here pairs with the register call in onCreateView, so no events reach the
     * fragment while it has no view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A menu anchored to a list row is closed when the fragment leaves the foreground.
        dismissOptionPopup();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log("");
        updateVisibility(toolbarPowerManager);
        // Before the first load there is nothing to compare, so no sync is requested. After it,
        // the presenter receives only the hash code of the current list, not the list itself.
        if (adapter.isLoaded()) {
            presenter.syncFiles(adapter.getFiles().hashCode());
        }
    }

    /**
     * Hides the list and the ad holder, and shows the message layout with the loading text plus a
     * loading dialog. The pbContentLoading bar is not used here.
     */
    @Override
    public void showLoading() {
        rvListContent.setVisibility(View.GONE);
        vLayoutContentMessage.setVisibility(View.VISIBLE);
        LoadingDialogUtils.showLoadingDialog(context);
        tvContentMessage.setText(context.getString(R.string.message_loading_data));
        mAdHolder.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs on the main thread. A layout change swaps the layout manager and spacing and sets the
     * adapter again, so rows are recreated for the new view type. A stored type other than 0 or 1
     * updates only the toggle icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventType event) {
        if (event == EventType.PERMISSION_STORAGE_GRANTED) {
            presenter.loadFiles();
        } else if (event == EventType.CHANGE_LAYOUT_VIEW_TYPE) {
            updateLayoutToggle();
            int viewType = DataManager.getInstance().getPreferences().getLayoutType();
            if (viewType == 0) {
                adapter.setViewType(0);
                rvListContent.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.VERTICAL, false));
                LayoutUtils.setupItemSpacing(rvListContent, false, itemSpacing);
                rvListContent.setAdapter(adapter);
            } else if (viewType == 1) {
                adapter.setViewType(1);
                rvListContent.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3, LinearLayoutManager.VERTICAL, false));
                LayoutUtils.setupItemSpacing(rvListContent, true, itemSpacing);
                rvListContent.setAdapter(adapter);
            }
        } else if (event == EventType.EVENT_UPDATE_POWER_MANAGER) {
            updateVisibility(toolbarPowerManager);
        } else if (event == EventType.EVENT_UPDATE_SORT) {
            // Re-sorts the adapter's current files without reloading them from the presenter.
            adapter.resort();
        }
    }

    /**
     * The host is cast to MainActivity, so any other host activity throws ClassCastException. The
     * current list reaches SearchActivity through the PdfFileStore singleton rather than through
     * the intent. Both the flag and overridePendingTransition(0, 0) suppress the transition
     * animation.
     */
    @OnClick(R.id.iv_search)
    public void onSearchClick(View view) {
        MainActivity mainActivity = (MainActivity) getBaseActivity();
        mainActivity.closeMenu();
        Intent intent = new Intent(getBaseActivity(), SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        PdfFileStore.getInstance().setFiles(adapter.getFiles());
        getBaseActivity().startActivity(intent);
        getBaseActivity().overridePendingTransition(0, 0);
    }

    @OnClick({R.id.toolbar_selection_disable, R.id.toolbar_selection_delete, R.id.toolbar_selection_select, R.id.toolbar_setting, R.id.toolbar_sort, R.id.toolbar_gift_ads, R.id.toolbar_toggle_layout, R.id.toolbar_power_manager, R.id.toolbar_selection_share})
    public void onToolbarItemClick(View view) {
        // One shared ClickThrottle filters every toolbar button, so a tap that arrives too soon
        // after another is ignored.
        if (!ClickThrottle.getInstance().tryClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_gift_ads: {
                if (getBaseActivity() != null) {
                    getBaseActivity().onInit();
                }
                break;
            }
            case R.id.toolbar_setting: {
                MainActivity mainActivity = (MainActivity) getBaseActivity();
                mainActivity.closeMenu();
                startActivity(new Intent(getActivity(), SettingsPDFActivity.class));
                break;
            }
            case R.id.toolbar_sort:
                PdfFileActions.showSortDialog(getBaseActivity());
                break;
            case R.id.toolbar_selection_delete:
                // Delete is requested only when at least one item is selected, and the presenter
                // receives the selected items.
                if (adapter.getSelectedCount() != 0) {
                    presenter.deleteFiles(adapter.getSelectedItems());
                }
                break;
            case R.id.toolbar_selection_disable:
                adapter.setSelectionMode(false);
                break;
            case R.id.toolbar_selection_share:
                FileUtils2.shareFiles(getContext(), adapter.getSelectedPaths());
                break;
            case R.id.toolbar_selection_select:
                adapter.toggleSelectAll();
                break;
            case R.id.toolbar_power_manager:
                AutoStartHelper.openAutoStartSettings(context, null);
                break;
            case R.id.toolbar_toggle_layout:
                // Flips between 0 and 1, with any other stored value becoming 1, then broadcasts
                // CHANGE_LAYOUT_VIEW_TYPE. This fragment's own subscriber receives that event and
                // rebuilds the list.
                int viewType = DataManager.getInstance().getPreferences().getLayoutType();
                if (viewType == 0) {
                    DataManager.getInstance().getPreferences().setLayoutType(1);
                } else {
                    DataManager.getInstance().getPreferences().setLayoutType(0);
                }
                EventBus.getDefault().post(EventType.CHANGE_LAYOUT_VIEW_TYPE);
                break;
        }
    }

    /**
     * Called by the adapter as selection changes; the action string is only logged. The toolbars
     * and search icon are switched from the adapter's current state, not from the action.
     */
    @Override
    public void onActionChanged(String action) {
        AppLogger.log("Action selection : " + action);

        boolean isSelection = adapter.isSelectionMode();
        boolean isSelectAll = adapter.isAllSelected();
        int selectedCount = adapter.getSelectedCount();

        toolbarLayoutSelection.setVisibility(isSelection ? View.VISIBLE : View.GONE);
        toolbarLayoutNormal.setVisibility(isSelection ? View.GONE : View.VISIBLE);
        ivSearch.setVisibility(isSelection ? View.GONE : View.VISIBLE);

        // In selection mode, share and delete appear only when at least one item is selected. The
        // select button shows the deselect-all icon once every item is selected.
        if (isSelection) {
            toolbarSelect.setImageResource(isSelectAll ? R.drawable.ic_action_deselect_all_white_24dp : R.drawable.ic_action_select_all_white_24dp);
            toolbarShare.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
            toolbarDelete.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
            updateSelectionTitle();
        }
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        // The progress bar always stays hidden; isEmpty true shows the empty message with a banner
        // ad.
        pbContentLoading.setVisibility(View.GONE);
        toolbarLayoutView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        toolbarSort.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        ivSearch.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        rvListContent.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        vLayoutContentMessage.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mAdHolder.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // Each time the empty state is shown, the empty text is set again and a new banner load
        // into the ad holder is requested.
        if (isEmpty) {
            tvContentMessage.setText(R.string.message_pdf_file_empty);
            getBaseActivity().loadBannerAd(mAdHolder);
        }
    }

    /**
     * Only UPDATE_PDF_FILE events are handled, keyed by action code from 6 to 10; any other code
     * leaves the list as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileUpdateEvent event) {
        if (event.getEventType() == EventType.UPDATE_PDF_FILE) {
            switch (event.getAction()) {
                case 6: {
                    // file added
                    dismissOptionPopup();
                    // The adapter returns the position where it placed the new file, and the list
                    // scrolls there so the new file is visible.
                    int currentFilePosition = adapter.addFile(event.getFileInfo());
                    rvListContent.scrollToPosition(currentFilePosition);
                    break;
                }
                case 7: {
                    // file renamed
                    FileInfo oldFile = event.getFileInfo();
                    FileInfo newFile = event.getNewFileInfo();
                    // A rename to a name that is no longer a PDF removes the entry instead of
                    // replacing it.
                    if (FileUtils.isPdfFile(newFile.getName())) {
                        int currentFilePosition = adapter.replaceFile(oldFile.getPath(), newFile);
                        rvListContent.scrollToPosition(currentFilePosition);
                    } else {
                        adapter.removeFile(oldFile.getPath());
                    }
                    break;
                }
                case 8: {
                    // file removed
                    FileInfo deletedFile = event.getFileInfo();
                    adapter.removeFile(deletedFile.getPath());
                    break;
                }
                case 9: {
                    // Only files flagged as password protected replace their existing entry; for
                    // any other file, code 9 leaves the list untouched.
                    if (event.getFileInfo().getIsPassword()) {
                        adapter.replaceFile(event.getFileInfo().getPath(), event.getFileInfo());
                    }
                    break;
                }
                case 10: {
                    // Code 10 asks the presenter to load the whole list again.
                    presenter.loadFiles();
                    break;
                }
            }
        }
    }

    /**
     * Replaces the adapter's entire list with the given files; appendFiles is the path that merges
     * instead.
     */
    @Override
    public void showFiles(List<FileInfo> files) {
        AppLogger.log(adapter.hashCode() + "::set data for adapter : " + files.size());
        adapter.updateFiles(files);
    }

    /**
     * Handles taps on both the row and its option button; the two are told apart by the clicked
     * view's id.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Throttled through ClickThrottle with 200 as the delay, separately from the toolbar's
        // tryClick check.
        if (!ClickThrottle.getInstance().tryClickWithDelay(200)) {
            return;
        }
        // In selection mode every tap, including one on the option button, only toggles that row's
        // selection.
        if (adapter.isSelectionMode()) {
            adapter.toggleSelection(position);
        } else {
            FileInfo fileInfo = adapter.getItem(position);

            if (fileInfo != null) {
                File file = new File(fileInfo.getPath());
                // A file deleted outside the app since the list was loaded is reported to the user
                // instead of being opened or given a menu.
                if (!file.exists()) {
                    PdfFileActions.showFileNotExist(getBaseActivity(), fileInfo);
                } else if (view.getId() == R.id.item_option) {
                    showOptionPopup(view, fileInfo);
                } else {
                    MainActivity mainActivity = (MainActivity) getBaseActivity();
                    mainActivity.closeMenu();
                    PDFViewOnlineActivity.openFromFileInfo(getActivity(), fileInfo);
                }
            }
        }
    }

    private void showOptionPopup(View view, FileInfo fileInfo) {
        // Closing the previous menu first means at most one menu is open, and the field always
        // refers to the one that is showing.
        dismissOptionPopup();
        optionPopup = PdfFileActions.showFileMenu(getBaseActivity(), view, fileInfo, false, false);
    }
}
