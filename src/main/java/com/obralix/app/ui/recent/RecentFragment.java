/*
 * Shows the recent PDF list in a RecyclerView that switches between a vertical list and a
 * three-column grid. It adds pull-to-refresh, a shared loading and empty message area, and two
 * toolbars that trade places when selection mode starts or ends. The presenter loads files and
 * answers through showLoading, showFiles and showEmptyState, while the PDFFileAdapter sends
 * clicks, long clicks, emptiness and selection changes back through the listener methods. The
 * layout type lives in the DataManager preferences and is read when the list is built and again
 * whenever a layout event arrives. EventBus delivery runs from onCreateView to onDestroyView and
 * patches single rows, re-sorts, reloads or rebuilds the layout.
 */
package com.obralix.app.ui.recent;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralix.app.listener.ItemActionListener;
import com.obralix.app.mvp.BaseFragment;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.core.DataManager;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.core.db.repository.FileRepository;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.ui.explorer.FileSelectionListener;
import com.obralix.app.ui.explorer.PDFFileAdapter;
import com.obralix.app.ui.main.MainActivity;
import com.obralix.app.ui.pdfviewer.PDFViewActivity;
import com.obralix.app.ui.settings.activity.SettingsPDFActivity;
import com.obralix.app.ui.view.OptionPopup;
import com.obralix.app.util.AutoStartHelper;
import com.obralix.app.util.ClickThrottle;
import com.obralix.app.util.FileUtils;
import com.obralix.app.util.LayoutUtils;
import com.obralix.app.util.PdfFileActions;
import com.obralix.app.util.FileUtils2;
import com.obralix.pdfreader.R;

import common.utils.AppLogger;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentFragment extends BaseFragment<RecentPresenter> implements RecentView, ItemActionListener,
        FileSelectionListener {

    @BindView(R.id.rv_contents)
    RecyclerView rvListContent;
    @BindView(R.id.fr_empty_ads)
    ViewGroup mAdHolder;
    @BindView(R.id.pb_content_loading)
    ProgressBar pbContentLoading;
    @BindView(R.id.ll_content_message)
    View vLayoutContentMessage;
    @BindView(R.id.iv_empty_content)
    ImageView ivEmptyContent;
    @BindView(R.id.tv_content_message)
    TextView tvContentMessage;
    @BindView(R.id.refresh_list)
    SwipeRefreshLayout refreshLayout;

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

    /**
     * Created in setupRecyclerView with no data and filled by showFiles; it is null before
     * onCreateView, so exitSelectionMode, isSelectionMode and the callbacks below depend on the
     * view having been created.
     */
    private PDFFileAdapter adapter;
    /**
     * The last popup opened from a row's option button, kept so it can be dismissed before another
     * opens and when the fragment pauses.
     */
    private OptionPopup optionsPopup;

    public RecentFragment() {
        new Handler();
    }

    /**
     * Acts only when a popup exists and is still showing, so repeated calls, or calls before any
     * popup was opened, do nothing.
     */
    private void hideOptionsPopup() {
        if (optionsPopup != null && optionsPopup.isShowing()) {
            optionsPopup.dismiss();
        }
    }

    /**
     * Picks the layout manager from the stored layout type: 0 gives a vertical LinearLayoutManager
     * and any other value gives a GridLayoutManager with 3 columns. For example, type 1 yields a
     * 3-span grid with small padding turned on, while type 0 yields a list with it turned off.
     * onMessageEvent repeats the same choice when the layout changes.
     */
    private void setupRecyclerView() {
        // 0: list layout, 1: grid layout
        int layoutType = DataManager.getInstance().getPreferences().getLayoutType();
        // The adapter starts without a list; showFiles supplies one later through updateFiles.
        adapter = new PDFFileAdapter(null, layoutType);
        // The fragment registers as both item and selection listener, so row events and selection
        // events come back into the callbacks below.
        adapter.setItemListener(this);
        adapter.setSelectionListener(this);

        RecyclerView.LayoutManager layoutManager;
        if (layoutType == 0) {
            layoutManager = new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getBaseActivity(), 3, RecyclerView.VERTICAL, false);
        }
        // Padding is keyed to value 1 only, so a type other than 0 or 1 gets the grid but not the
        // small padding.
        if (layoutType == 1) {
            LayoutUtils.setSmallPaddingIfNeeded(rvListContent, true);
        } else {
            LayoutUtils.setSmallPaddingIfNeeded(rvListContent, false);
        }
        rvListContent.setLayoutManager(layoutManager);
        rvListContent.setAdapter(adapter);
    }

    /**
     * Pads counts from 1 to 9 with a leading zero and leaves 0 and two-digit counts alone: 3
     * selected becomes "03" followed by the selected label, 0 stays "0" and 12 stays "12".
     */
    @SuppressLint("SetTextI18n")
    private void updateSelectionTitle() {
        String selected = "";
        if (adapter.getSelectedCount() > 0 && adapter.getSelectedCount() < 10) {
            selected = "0" + adapter.getSelectedCount();
        } else {
            selected = String.valueOf(adapter.getSelectedCount());
        }
        toolbarSelectionTitle.setText(selected + " " + getString(R.string.lbl_selected));
    }

    /**
     * Hides the layout toggle when there is no adapter or no row to arrange. Otherwise its icon
     * shows the layout a tap would switch to: a grid icon in list mode (0) and a list icon in grid
     * mode (1). Any other stored value keeps the previous icon.
     */
    private void updateLayoutToggle() {
        if (adapter == null || adapter.getItemCount() == 0) {
            toolbarLayoutView.setVisibility(View.GONE);
        } else {
            toolbarLayoutView.setVisibility(View.VISIBLE);
            int layoutType = DataManager.getInstance().getPreferences().getLayoutType();
            if (layoutType == 0) {
                toolbarLayoutView.setImageResource(R.drawable.ic_view_grid);
            } else if (layoutType == 1) {
                toolbarLayoutView.setImageResource(R.drawable.ic_view_list);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Each call builds a new RecentPresenterImpl over the fragment's context.
        return new RecentPresenterImpl<>(context);
    }

    /**
     * Turns selection mode off only if it is on, so callers need not check first.
     */
    public void exitSelectionMode() {
        if (adapter.isSelectionMode()) {
            adapter.setSelectionMode(false);
        }
    }

    public boolean isSelectionMode() {
        return adapter.isSelectionMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent, container, false);
        ButterKnife.bind(this, view);
        // Registration here is paired with unregister in onDestroyView; EventBus rejects
        // registering the same subscriber twice, so the two calls must stay balanced over each
        // view lifetime.
        EventBus.getDefault().register(this);

        presenter.reloadFiles();

        // The spinner is cleared right after the reload is requested, not when the new files
        // arrive.
        refreshLayout.setOnRefreshListener(() -> {
            presenter.reloadFiles();
            refreshLayout.setRefreshing(false);
        });

        // The list is built before the toggle is updated, because the toggle's visibility depends
        // on the adapter's item count.
        setupRecyclerView();
        updateLayoutToggle();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the power-manager button on every resume, the same refresh that
        // EVENT_UPDATE_POWER_MANAGER triggers.
        updateVisibility(toolbarPowerManager);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any open row menu is closed when the fragment pauses.
        hideOptionsPopup();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the bound views are gone, since both onMessageEvent handlers
        // write to them.
        EventBus.getDefault().unregister(this);
    }

    // --------------------- RECYCLER VIEW EVENT CALLBACK ---------------------------
    @Override
    public void onItemClick(View view, int position) {
        // In selection mode a tap only toggles that row. Otherwise the tap must pass ClickThrottle
        // with a 200 ms delay argument, then opens either the options popup, when the tapped view
        // is the row's item_option button, or the PDF viewer. A null item does nothing, and a path
        // that no longer exists on disk shows the file-not-exist message instead.
        if (adapter.isSelectionMode()) {
            adapter.toggleSelection(position);

        } else {
            // A click refused by the throttle is dropped silently.
            if (!ClickThrottle.getInstance().tryClickWithDelay(200L)) return;

            FileInfo fileInfo = adapter.getItem(position);
            if (fileInfo != null) {
                File file = new File(fileInfo.getPath());
                if (file.exists()) {
                    // Taps other than the option button close MainActivity's menu before starting
                    // PDFViewActivity, which requires the host to be that activity.
                    if (view.getId() == R.id.item_option) {
                        showOptionsPopup(view, fileInfo);
                    } else {
                        ((MainActivity) getBaseActivity()).closeMenu();

                        PDFViewActivity.start(getActivity(), fileInfo);
                    }
                } else {
                    PdfFileActions.showFileNotExist(getBaseActivity(), fileInfo);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Unlike a plain tap, a long press goes straight to toggleSelection whether or not
        // selection mode is on.
        adapter.toggleSelection(position);
    }

    @Override
    public void onEmptyChanged(boolean isEmpty) {
        // Forwards the adapter's emptiness to the same view method the presenter uses.
        showEmptyState(isEmpty);
    }

    /**
     * Runs on each selection change; reads the mode, the all-selected flag and the count once,
     * then redraws the toolbars from them.
     */
    @Override
    public void onActionChanged(String action) {
        AppLogger.log("Action selection : " + action);
        boolean isSelectionMode = adapter.isSelectionMode();
        boolean isAllSelected = adapter.isAllSelected();
        int selectedCount = adapter.getSelectedCount();

        // Exactly one of the two toolbars is visible at a time.
        toolbarLayoutSelection.setVisibility(isSelectionMode ? View.VISIBLE : View.GONE);
        toolbarLayoutNormal.setVisibility(isSelectionMode ? View.GONE : View.VISIBLE);

        if (isSelectionMode) {
            // The select button shows deselect-all when every row is selected and select-all
            // otherwise. Share and delete appear only with at least one selection, so selecting 0
            // of 5 rows hides both.
            toolbarSelect.setImageResource(isAllSelected ? R.drawable.ic_action_deselect_all_white_24dp : R.drawable.ic_action_select_all_white_24dp);
            toolbarShare.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
            toolbarDelete.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
            // The title is refreshed only in selection mode, because the selection toolbar is
            // hidden otherwise.
            updateSelectionTitle();
        }
    }

    private void showOptionsPopup(View parentView, FileInfo fileInfo) {
        // Dismisses any open popup first, so only one row menu is shown and optionsPopup always
        // refers to the visible one.
        hideOptionsPopup();
        optionsPopup = PdfFileActions.showFileMenu(getBaseActivity(), parentView, fileInfo, true, false);
    }

    // ---------------------- TOOLBAR EVENT CALLBACK -------------------------
    @OnClick({R.id.toolbar_setting,
            R.id.toolbar_selection_disable,
            R.id.toolbar_selection_select,
            R.id.toolbar_power_manager,
            R.id.toolbar_gift_ads,
            R.id.toolbar_selection_delete,
            R.id.toolbar_toggle_layout,
            R.id.toolbar_selection_share,
            R.id.toolbar_sort})
    public void onToolbarItemClick(View v) {
        // Toolbar taps use ClickThrottle's plain tryClick rather than the 200 ms variant used for
        // row taps; a refused tap is dropped.
        if (!ClickThrottle.getInstance().tryClick()) return;

        switch (v.getId()) {
            case R.id.toolbar_setting:
                ((MainActivity) getBaseActivity()).closeMenu();
                startActivity(new Intent(getActivity(), SettingsPDFActivity.class));

                break;
            case R.id.toolbar_selection_disable:
                adapter.setSelectionMode(false);
                break;
            case R.id.toolbar_selection_select:
                adapter.toggleSelectAll();
                break;
            case R.id.toolbar_power_manager:
                AutoStartHelper.openAutoStartSettings(context, null);
                break;
            case R.id.toolbar_gift_ads:
                // onInit is called only while the fragment still has a base activity.
                if (getBaseActivity() != null) {
                    getBaseActivity().onInit();
                }
                break;
            case R.id.toolbar_selection_delete:
                // Delete reaches the presenter only with a non-empty selection, passing the
                // selected items.
                if (adapter.getSelectedCount() != 0) {
                    presenter.deleteFiles(adapter.getSelectedItems());
                }
                break;
            case R.id.toolbar_selection_share:
                // The share button is visible only with at least one selection (see
                // onActionChanged), so the paths list here normally has entries.
                FileUtils2.shareFiles(getContext(), adapter.getSelectedPaths());
                break;
            case R.id.toolbar_toggle_layout:
                // Flips the stored type between 0 and 1, saves it and posts
                // CHANGE_LAYOUT_VIEW_TYPE. This fragment receives its own post and rebuilds the
                // list in onMessageEvent. Any stored value other than 0 becomes 0: 0 gives 1, 1
                // gives 0 and 2 gives 0.
                int layoutType = DataManager.getInstance().getPreferences().getLayoutType();
                layoutType = layoutType == 0 ? 1 : 0;
                DataManager.getInstance().getPreferences().setLayoutType(layoutType);
                EventBus.getDefault().post(EventType.CHANGE_LAYOUT_VIEW_TYPE);
                break;
            case R.id.toolbar_sort:
                PdfFileActions.showSortDialog(getBaseActivity());
                break;
        }
    }

    //----------- EVENT BUS ------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventType eventType) {
        // Runs on the main thread. A layout change updates the toggle icon, sets the adapter's
        // view type and installs a new layout manager with matching padding. The adapter is then
        // set again, so existing rows are discarded and recreated with the new item layout. Layout
        // values other than 0 and 1 change only the toggle. Sort events re-sort the adapter in
        // place.
        if (eventType == EventType.CHANGE_LAYOUT_VIEW_TYPE) {
            updateLayoutToggle();

            int layoutType = DataManager.getInstance().getPreferences().getLayoutType();
            if (layoutType == 0) {
                adapter.setViewType(0);
                rvListContent.setLayoutManager(new LinearLayoutManager(getBaseActivity(), RecyclerView.VERTICAL, false));
                LayoutUtils.setSmallPaddingIfNeeded(rvListContent, false);

                rvListContent.setAdapter(adapter);
            } else if (layoutType == 1) {
                adapter.setViewType(1);
                rvListContent.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3, RecyclerView.VERTICAL, false));
                LayoutUtils.setSmallPaddingIfNeeded(rvListContent, true);

                rvListContent.setAdapter(adapter);
            }
        } else if (eventType == EventType.EVENT_UPDATE_POWER_MANAGER) {
            updateVisibility(toolbarPowerManager);
        } else if (eventType == EventType.EVENT_UPDATE_SORT) {
            adapter.resort();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileUpdateEvent event) {
        // UPDATE_RECENT_PDF and UPDATE_PDF_FILE events are applied to single rows by path; action
        // numbers not handled in the switches are ignored.
        FileRepository fileRepository = DataManager.getInstance().getFileRepository();
        if (event.getEventType() == EventType.UPDATE_RECENT_PDF) {
            switch (event.getAction()) {
                // Action 1 reads the entry back from the repository by path instead of using the
                // event's own FileInfo, then adds it and scrolls to the position addFile returns.
                case 1:
                    FileInfo fileInfoAdded = fileRepository.getRecentFile(event.getFileInfo().getPath());
                    int posAddFile = adapter.addFile(fileInfoAdded);
                    rvListContent.scrollToPosition(posAddFile);
                    break;
                // Action 2 uses the event's FileInfo as is, replacing the row whose path matches
                // it.
                case 2:
                    FileInfo fileInfoNew = event.getFileInfo();
                    int posChangedFile = adapter.replaceFile(fileInfoNew.getPath(), fileInfoNew);
                    rvListContent.scrollToPosition(posChangedFile);
                    break;
                case 3:
                    adapter.removeFile(event.getFileInfo().getPath());
                    break;
            }
        } else if (event.getEventType() == EventType.UPDATE_PDF_FILE) {
            switch (event.getAction()) {
                // Action 7 carries an old and a new FileInfo, and the new one is looked up in the
                // recent repository. If it exists and its name still passes FileUtils.isPdfFile,
                // it replaces the row at the old path; otherwise the old row is removed. A
                // negative position from replaceFile is not scrolled to.
                case 7:
                    FileInfo oldInfo = event.getFileInfo();
                    FileInfo newInfo = fileRepository.getRecentFile(event.getNewFileInfo().getPath());

                    if (newInfo != null) {
                        if (FileUtils.isPdfFile(newInfo.getName())) {
                            int posModifiedFile = adapter.replaceFile(oldInfo.getPath(), newInfo);
                            if (posModifiedFile >= 0) {
                                rvListContent.scrollToPosition(posModifiedFile);
                            }
                        } else {
                            adapter.removeFile(oldInfo.getPath());
                        }
                    } else {
                        adapter.removeFile(oldInfo.getPath());
                    }
                    break;
                // Action 9 replaces the row only when the event's FileInfo reports a password.
                case 9:
                    if (event.getFileInfo().getIsPassword()) {
                        adapter.replaceFile(event.getFileInfo().getPath(), event.getFileInfo());
                    }
                    break;
                // Action 10 skips row patching and reloads the whole list through the presenter.
                case 10:

                    presenter.reloadFiles();

                    break;
                // Action 8 removes the row matching the event's path.
                case 8:
                    FileInfo deletedFile = event.getFileInfo();
                    adapter.removeFile(deletedFile.getPath());
                    break;
            }
        }
    }

    /**
     * When empty, hides the list and the sort and layout buttons and shows the message area with
     * the image and the recent-empty text. When not empty, shows the list and both buttons and
     * hides the message area. updateLayoutToggle can hide the toggle again when the adapter has no
     * items.
     */
    @Override
    public void showEmptyState(boolean isEmpty) {
        toolbarSort.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (isEmpty) {
            rvListContent.setVisibility(View.GONE);
            vLayoutContentMessage.setVisibility(View.VISIBLE);
            pbContentLoading.setVisibility(View.GONE);
            ivEmptyContent.setVisibility(View.VISIBLE);
            tvContentMessage.setText(R.string.message_recent_empty);

            toolbarLayoutView.setVisibility(View.GONE);

        } else {
            rvListContent.setVisibility(View.VISIBLE);
            vLayoutContentMessage.setVisibility(View.GONE);

            toolbarLayoutView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the message area for loading: hides the list and the empty image and shows the
     * spinner and loading text; showEmptyState(false) is what brings the list back.
     */
    @Override
    public void showLoading() {
        rvListContent.setVisibility(View.GONE);
        vLayoutContentMessage.setVisibility(View.VISIBLE);
        pbContentLoading.setVisibility(View.VISIBLE);
        ivEmptyContent.setVisibility(View.GONE);
        tvContentMessage.setText(R.string.message_loading_data);
    }

    /**
     * Hands the list to the adapter, so setupRecyclerView must already have run.
     */
    @Override
    public void showFiles(List<FileInfo> files) {
        adapter.updateFiles(files);
    }
}
