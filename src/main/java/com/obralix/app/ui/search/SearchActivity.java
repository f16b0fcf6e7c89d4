/*
 * Screen that searches the stored PDF files by name and acts on the results. onCreate binds the
 * views, registers for EventBus file events, builds a SearchAdapter over the list from
 * PdfFileStore and wires the search box so each keystroke re-runs the adapter's filter. Taps open
 * a file or its option menu. Long presses and the toolbar buttons drive the adapter's selection
 * mode, and onActionChanged swaps the search toolbar for the selection toolbar to match it.
 * FileUpdateEvent messages, delivered on the main thread, add, rename or remove entries so the
 * results stay current while the screen is open.
 */
package com.obralix.app.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralix.app.controller.FileManagerViewCallback;
import com.obralix.app.controller.helper.ActivityHelper;
import com.obralix.app.listener.ItemActionListener;
import com.obralix.app.mvp.BaseActivity;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.ui.explorer.FileSelectionListener;
import com.obralix.app.ui.explorer.PdfFileStore;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.app.ui.view.OptionPopup;
import com.obralix.app.util.ClickThrottle;
import com.obralix.app.util.FileUtils;
import com.obralix.app.util.FileUtils2;
import com.obralix.app.util.PdfFileActions;
import com.obralix.pdfreader.R;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.utils.AppLogger;

public class SearchActivity extends BaseActivity<SearchPresenter> implements SearchView,
        FileSelectionListener, ItemActionListener, FileManagerViewCallback {
    @BindView(R.id.rv_contents)
    RecyclerView rvListContent;
    @BindView(R.id.ll_content_message)
    View vLayoutContentMessage;
    @BindView(R.id.tv_content_message)
    TextView tvContentMessage;
    @BindView(R.id.fr_empty_ads)
    ViewGroup mAdHolder;
    @BindView(R.id.fr_bottom_banner)
    ViewGroup bottomBanner;

    // Toolbar
    @BindView(R.id.toolbar_layout_search)
    View toolbarLayoutSearch;
    @BindView(R.id.toolbar_search_input)
    EditText toolbarSearchInput;
    @BindView(R.id.toolbar_search_clear)
    ImageView toolbarSearchClear;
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
     * Built in setupRecyclerView; it holds every file plus the filtered subset on screen, and owns
     * the selection state that the toolbar reads.
     */
    private SearchAdapter searchAdapter;

    /**
     * Created in onCreate; back presses, activity results and permission-gated actions all pass
     * through it.
     */
    private ActivityHelper navigationHelper;

    /**
     * Last menu opened from an item's option icon, kept so that a new menu or an incoming event
     * can close it first.
     */
    private OptionPopup optionPopup;

    @Override
    protected ViewGroup getBannerContainer() {
        return bottomBanner;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new SearchPresenterImpl<>(context);
    }

    private void dismissOptionPopup() {
        if (optionPopup != null && optionPopup.isShowing())
            optionPopup.dismiss();
    }

    private void setupRecyclerView() {
        List<FileInfo> fileInfoList = PdfFileStore.getInstance().getFiles();
        // The adapter sorts whatever list getFiles returns in place, and uses an empty list when
        // it gets null.
        searchAdapter = new SearchAdapter(fileInfoList, 0);
        searchAdapter.setItemListener(this);
        searchAdapter.setSelectionListener(this);
        rvListContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvListContent.setAdapter(searchAdapter);
    }

    private void setupSearch(){
        toolbarSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change starts a new filter over a snapshot of all files; a blank or
                // whitespace-only query yields no results, so clearing the box empties the list.
                searchAdapter.getFilter().filter(s);
                // INVISIBLE rather than GONE keeps the icon's space in the layout while it is
                // hidden.
                toolbarSearchClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Posted so that focus is requested once the view is attached, not in the middle of
        // onCreate.
        toolbarSearchInput.post(() -> toolbarSearchInput.requestFocus());
        // Sets the icon's first state, since the watcher only reacts to later changes.
        toolbarSearchClear.setVisibility(toolbarSearchInput.getText().length() == 0 ? View.INVISIBLE : View.VISIBLE);

        // The box starts empty and an empty query matches nothing, so the screen opens on the
        // empty message.
        onEmptyChanged(true);
    }

    @SuppressLint("SetTextI18n")
    private void updateSelectionTitle() {
        // Guards calls that arrive before setupRecyclerView has built the adapter.
        if (searchAdapter == null) return;
        String strSelection;
        if (searchAdapter.getSelectedCount() > 0 && searchAdapter.getSelectedCount() < 10)
            strSelection = "0" + searchAdapter.getSelectedCount();
        else
            strSelection = searchAdapter.getSelectedCount() + "";
        toolbarSelectionTitle.setText(strSelection + " " + getString(R.string.lbl_selected));
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Only toggles the item; the adapter keeps the selection state that onActionChanged later
        // reads.
        searchAdapter.toggleSelection(position);
    }

    @Override
    public void onEmptyChanged(boolean isEmpty) {
        AppLogger.log("");
        // The empty branch also shows the ad holder and loads a banner into it.
        if (isEmpty) {
            rvListContent.setVisibility(View.GONE);
            vLayoutContentMessage.setVisibility(View.VISIBLE);
            tvContentMessage.setText(R.string.message_pdf_file_empty);
            mAdHolder.setVisibility(View.VISIBLE);
            loadBannerAd(mAdHolder);
        } else {
            rvListContent.setVisibility(View.VISIBLE);
            vLayoutContentMessage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then the helper receives the same request code
        // so that flows it started from this activity can finish.
        super.onActivityResult(requestCode, resultCode, data);
        navigationHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back first settles the helper's waiting action, then leaves selection mode, and only then closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (navigationHelper.hasPendingAction())
            navigationHelper.runPendingAction();
        else {
            if (searchAdapter.isSelectionMode())
                searchAdapter.setSelectionMode(false);
            else
                super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The fields must be bound here, before any setup method touches the views.
        ButterKnife.bind(this);

        // Registered before setupRecyclerView builds the adapter. An event delivered in between would
        // meet a null searchAdapter.
        EventBus.getDefault().register(this);

        navigationHelper = new ActivityHelper(this);
        setupRecyclerView();

        // Must follow setupRecyclerView, because the text watcher calls into searchAdapter.
        setupSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, where the adapter's lists are also changed. Only
     * UPDATE_PDF_FILE events are handled, and action values not listed below fall through and are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileUpdateEvent event) {
        if (event.getEventType() == EventType.UPDATE_PDF_FILE) {
            switch (event.getAction()) {
                // Action 6 closes any open option menu, then inserts the file in sorted order, or
                // replaces it when its path is already listed.
                case 6: {
                    dismissOptionPopup();
                    int index = searchAdapter.addItem(event.getFileInfo());
                    AppLogger.log("index create : " + index);
                }
                break;
                case 7: {
                    FileInfo oldFile = event.getFileInfo();
                    FileInfo newFile = event.getNewFileInfo();
                    // When the new name is no longer a PDF, the old entry is removed rather than renamed.
                    if (FileUtils.isPdfFile(newFile.getName())) {
                        int index = searchAdapter.renameItem(oldFile.path, newFile);
                        AppLogger.log("index rename : " + index);
                    } else {
                        searchAdapter.removeItem(oldFile.getPath());
                    }

                }
                break;
                case 8: {
                    // Action 8 drops the entry whose path matches, ignoring case.
                    FileInfo deletedFile = event.getFileInfo();
                    searchAdapter.removeItem(deletedFile.getPath());
                }
                break;
                // Action 9 refreshes only files whose getIsPassword is true, by replacing the
                // entry under its unchanged path, which also re-sorts it.
                case 9:
                    if (event.getFileInfo().getIsPassword())
                        searchAdapter.renameItem(event.getFileInfo().getPath(), event.getFileInfo());
                    break;

                case 10:
                    // Action 10 removes by path, like action 8.
                    searchAdapter.removeItem(event.getFileInfo().getPath());
                    break;
            }
        }
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_search_clear,
            R.id.toolbar_selection_disable, R.id.toolbar_selection_select,
            R.id.toolbar_selection_share, R.id.toolbar_selection_delete})
    public void onToolbarItemClick(View view) {
        // A click that falls inside the throttle window is dropped before any branch runs.
        if (!ClickThrottle.getInstance().tryClick()) return;
        switch (view.getId()) {
            case R.id.toolbar_search_clear:
                // Setting empty text fires the watcher, which re-filters to an empty list and
                // hides the clear icon.
                toolbarSearchInput.setText("");
                toolbarSearchInput.requestFocus();
                // The keyboard is asked for again so that typing can continue right away.
                InputMethodManager imm = (InputMethodManager) getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(toolbarSearchInput, InputMethodManager.SHOW_IMPLICIT);
                break;

            case R.id.toolbar_back:
                // Finishes directly, so unlike the system back key it skips the helper's pending
                // action and the exit from selection mode.
                finish();
                break;

            case R.id.toolbar_selection_disable:
                searchAdapter.setSelectionMode(false);
                break;

            case R.id.toolbar_selection_select:
                searchAdapter.toggleSelectAll();
                break;

            case R.id.toolbar_selection_delete:
                // The presenter deletes the selected files. With nothing selected, no call is made.
                if (searchAdapter.getSelectedCount() != 0)
                    presenter.deleteFiles(searchAdapter.getSelectedItems());
                break;

            case R.id.toolbar_selection_share:
                prepareShare();
                // Shares the paths of the selected files; the share button is visible only while
                // at least one file is selected.
                FileUtils2.shareFiles(this, searchAdapter.getSelectedPaths());
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // In selection mode a tap, even on the option icon, only toggles that item.
        if (searchAdapter.isSelectionMode()) {
            searchAdapter.toggleSelection(position);
        } else {
            FileInfo fileInfo = this.searchAdapter.getItem(position);
            if (fileInfo != null) {
                File file = new File(fileInfo.getPath());
                // The file is checked on disk at every tap, and a missing file gets a notice
                // instead of opening.
                if (file.exists()) {
                    // The option icon in a row reports its own view id; any other click on the row
                    // opens the viewer.
                    if (view.getId() == R.id.item_option)
                        showOptionPopup(view, fileInfo);
                    else
                        PDFViewOnlineActivity.openFromFileInfo(this, fileInfo);
                } else {
                    PdfFileActions.showFileNotExist(this, fileInfo);
                }
            }
        }
    }

    @Override
    public void onActionChanged(String action) {
        AppLogger.log("Action selection : " + action);
        // The adapter state is read fresh on each call, so the result does not depend on the
        // action string, which is only logged.
        boolean isSelection = searchAdapter.isSelectionMode();
        boolean isSelectAll = searchAdapter.isAllSelected();
        int selectedCount = searchAdapter.getSelectedCount();

        toolbarLayoutSelection.setVisibility(isSelection ? View.VISIBLE : View.GONE);
        toolbarLayoutSearch.setVisibility(isSelection ? View.GONE : View.VISIBLE);
        if (isSelection) {
            // Shows the deselect-all icon when every item is selected, and the select-all icon
            // otherwise.
            toolbarSelect.setImageResource(isSelectAll ?
                    R.drawable.ic_action_deselect_all_white_24dp :
                    R.drawable.ic_action_select_all_white_24dp);
            // Share and delete are hidden at zero, so neither can run on an empty selection.
            toolbarShare.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
            toolbarDelete.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
            updateSelectionTitle();
        }
    }

    // Hides the keyboard before the share chooser opens over the search box.
    private void prepareShare() {
        toolbarSearchInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toolbarSearchInput.getWindowToken(), 0);
    }

    private void showOptionPopup(View view, FileInfo fileInfo) {
        // Closes any menu already showing so that only one is on screen; the new one is stored so
        // it can be dismissed later.
        dismissOptionPopup();
        optionPopup = PdfFileActions.showFileMenu(this, view, fileInfo, false, false);
    }

    @Override
    public void requestStoragePermission() {

    }

    @Override
    public void runWithStoragePermission(Runnable r) {
        // Clears focus and keeps the keyboard hidden before the helper runs the action once the
        // storage access it needs is there.
        toolbarSearchInput.clearFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        navigationHelper.runWithPermission(r);
    }

}
