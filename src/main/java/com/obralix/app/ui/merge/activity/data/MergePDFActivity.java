/*
 * Screen that lists PDF files supplied by the presenter, lets the user pick several, and hands the
 * ordered selection to the presenter when the toolbar done button is tapped. A row tap goes
 * through the presenter, which may ask for a password before calling back onItemChecked.
 * toggleSelection then updates the adapter, the done button and the title count. Permission
 * results, a round trip to the settings screen tracked by two flags, and an EventBus subscription
 * for file updates each lead back to reloading or patching the list. A back press while files are
 * selected asks for confirmation first.
 */
package com.obralix.app.ui.merge.activity.data;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.listener.ItemActionListener;
import com.obralix.app.mvp.BaseActivity;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.ui.merge.content.MergePDFAdapter;
import com.obralix.app.ui.view.dialog.PasswordDialogFragment;
import com.obralix.app.util.AppUtils;
import com.obralix.app.util.ClickThrottle;
import com.obralix.pdfreader.R;

import common.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MergePDFActivity extends BaseActivity<MergePresenter>
    implements MergeView, ItemActionListener {

  @BindView(R.id.ll_content_message)
  View vLayoutContentMessage;

  @BindView(R.id.pb_content_loading)
  ProgressBar pbContentLoading;

  @BindView(R.id.tv_content_message)
  TextView tvContentMessage;

  @BindView(R.id.refresh_list)
  SwipeRefreshLayout refreshLayout;

  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;

  @BindView(R.id.fr_empty_ads)
  ViewGroup mAdHolder;

  @BindView(R.id.fr_bottom_ads)
  ViewGroup mAdBottomHolder;

  @BindView(R.id.rv_contents)
  RecyclerView rvListContent;

  @BindView(R.id.ll_layout)
  RelativeLayout mRelativeLayout;

  @BindView(R.id.toolbar_done)
  TextView toolbarDone;

  private List<FileInfo> files = new ArrayList<>();
  /**
   * Null until showFiles first runs, and replaced by a new adapter on every load, so selection
   * state lives only in the current adapter.
   */
  private MergePDFAdapter mergeAdapter;

  /**
   * Holds the latest password dialog so onResume can attach the presenter to it again as listener.
   */
  private PasswordDialogFragment passwordDialog;

  /**
   * Set when the user leaves for the app details settings page; onResume reloads once on return
   * and then clears it.
   */
  private boolean returnedFromSettings = false;
  /**
   * True while the settings dialog is on screen, which keeps onResume from reloading under it.
   */
  private boolean permissionDialogShowing = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_merge_file_pdf);
    ButterKnife.bind(this);

    // Pull-to-refresh drops the selection before reloading, and stops the spinner at once instead
    // of waiting for the load to finish.
    refreshLayout.setOnRefreshListener(() -> {
      clearSelection();
      presenter.loadFiles();
      refreshLayout.setRefreshing(false);
      toolbarDone.setClickable(true);
    });
    // Registered here and unregistered in onDestroy, so onMessageEvent receives events for the
    // whole life of the screen, including while it is paused.
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
    presenter.loadFiles();
  }

  @Override
  protected BasePresenter createPresenter() {
    // The presenter later casts its context to Activity and to MergePDFActivity, so the context
    // passed here needs to be this screen.
    return new MergePresenterImpl<>(context);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
  }

  @Override
  public void showEmptyState(boolean isEmpty) {
    // The empty branch also shows the empty-state ad holder and loads a banner into it. The
    // non-empty branch leaves the message container hidden along with its loading text and
    // progress bar.
    if (isEmpty) {
      rvListContent.setVisibility(View.GONE);
      vLayoutContentMessage.setVisibility(View.VISIBLE);
      tvContentMessage.setText(R.string.message_pdf_file_empty);
      pbContentLoading.setVisibility(View.GONE);
      mAdHolder.setVisibility(View.VISIBLE);
      loadBannerAd(mAdHolder);
    } else {
      rvListContent.setVisibility(View.VISIBLE);
      vLayoutContentMessage.setVisibility(View.GONE);
    }
  }

  @Override
  public void showFiles(List<FileInfo> list) {
    // A fresh adapter is built for every loaded list, so any earlier selection is discarded.
    mergeAdapter = new MergePDFAdapter(list, 0);
    mergeAdapter.setListener(this);
    rvListContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    rvListContent.setAdapter(mergeAdapter);

    toolbarTitle.setSelected(true);
  }

  @Override
  public void onItemClick(View view, int position) {
    FileInfo f = mergeAdapter.getFile(position);
    if (f!=null){
      // Files whose password-check state is 3 get a large-file warning before being selected, and
      // deselecting them skips the dialog. All other files go to the presenter, which may prompt
      // for a password first.
      if (f.getStateCheckPassword() == 3) {
        if (mergeAdapter.isSelected(position)) {
          toggleSelection(position);
        }else {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage(R.string.msg_select_a_large_pdf_file_warning_to_merge);
          builder.setPositiveButton(R.string.button_select, (dialog, which) -> toggleSelection(position));
          builder.setNegativeButton(R.string.action_cancel, null);
          builder.show();
        }
      }
      else {
        // Passes the current selection map so the presenter can tell whether a protected file is
        // already picked and toggle it without a prompt.
        presenter.onFileSelected(f, position, mergeAdapter.getSelectedItems());
      }
    }
  }

  @Override
  public void onItemLongClick(View view, int position) {

  }

  @Override
  public void onItemChecked(int position) {
    // Called by the presenter once a file may be toggled, after any password check has passed.
    toggleSelection(position);
  }

  @Override
  public void closeScreen() {
    finish();
  }

  @Override
  public void onBackPressed() {
    if (mergeAdapter != null) {
      // With files selected, back asks for confirmation through the presenter. With none selected,
      // or before any list has loaded, it leaves normally.
      if (mergeAdapter.getSelectedCount() > 0) {
        presenter.showExitDialog();
      } else {
        super.onBackPressed();
      }
    } else {
      super.onBackPressed();
    }

  }

  /**
   * Shown when storage permission is denied and no rationale is offered. OK opens this app's
   * system details page and sets returnedFromSettings so onResume reloads. Cancel closes the
   * screen unless something is already selected.
   */
  private void showPermissionSettingsDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.app_name));
    builder.setMessage(getString(R.string.lbl_should_permission));
    builder.setCancelable(false);
    builder.setPositiveButton(getString(R.string.action_ok), (dialog, which) -> {
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      Uri uri = Uri.fromParts("package", getPackageName(), null);
      intent.setData(uri);
      startActivity(intent);

      permissionDialogShowing = false;
      returnedFromSettings = true;
    });
    builder.setNegativeButton(getString(R.string.lbl_cancel),
        (dialog, which) -> {
          dialog.cancel();
          if (mergeAdapter == null || mergeAdapter.getSelectedItems().size() == 0) {
            finish();
          }
        });
    builder.create().show();
    // Set after showing the dialog, so onResume will not reload while it covers the screen.
    permissionDialogShowing = true;
  }

  private void updateToolbarTitle() {
    // Counts under ten get a leading zero: 3 selected gives "03" before the selected label, and 12
    // gives "12". A count of zero shows the plain merge title instead.
    String str = (mergeAdapter.getSelectedCount()) < 10 ? "0" + mergeAdapter.getSelectedCount()
        : String.valueOf(mergeAdapter.getSelectedCount());
    if (mergeAdapter.getSelectedCount() == 0) {
      toolbarTitle.setText(getString(R.string.lbl_merge_pdf));
    } else {
      toolbarTitle.setText(str + " " + getString(R.string.lbl_selected));
    }
  }

  /**
   * Toggles one row, then shows the done button only when more than one file is selected. For
   * example, two selected shows and enables it, while one or zero hides and disables it.
   */
  private void toggleSelection(int position) {
    //Avoid double click trigger
    if (ClickThrottle.getInstance().tryClickWithDelay(200)) {
      mergeAdapter.toggleSelection(position);
      if (mergeAdapter.getSelectedItems().values().size() > 1) {
        AppUtils.adjustTitleLayout(mRelativeLayout, toolbarTitle, 0);
        toolbarDone.setClickable(true);
        toolbarDone.setVisibility(View.VISIBLE);
      } else {
        AppUtils.adjustTitleLayout(mRelativeLayout, toolbarTitle, 1);
        toolbarDone.setVisibility(View.GONE);
        toolbarDone.setClickable(false);
      }
      updateToolbarTitle();
    }
  }

  /**
   * Called from pull-to-refresh; with no adapter yet, only the done button is hidden.
   */
  public void clearSelection() {
    if (mergeAdapter != null) {
      // reset adapter
      mergeAdapter.clearSelection();
      updateToolbarTitle();
    }
    toolbarDone.setVisibility(View.GONE);
  }

  @OnClick({R.id.toolbar_back, R.id.toolbar_done})
  public void onToolbarClick(View v) {
    switch (v.getId()) {
      case R.id.toolbar_back:
        onBackPressed();
        break;

      case R.id.toolbar_done:
        //Avoid double click trigger
        if (ClickThrottle.getInstance().tryClickWithDelay(200)) {
          // Sorts the selected map by its Integer values to get the list order that is passed to
          // the presenter for merging.
          List<FileInfo> listFile = AppUtils.sortMapByValue(mergeAdapter.getSelectedItems());
          presenter.mergeFiles(listFile, mergeAdapter);
        }
        break;
    }
  }

  @Override
  public void showPasswordDialog(String fileName, String filePath) {
    androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
    // A new dialog replaces the field each time; the presenter receives the result through its
    // onPasswordEntered callback.
    passwordDialog = PasswordDialogFragment.newInstance(filePath, fileName);
    // The presenter receives the password result through onPasswordEntered.
    passwordDialog.setListener(presenter);
    passwordDialog.show(fm, "fragment_enter_password");
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 1011 is the request code the presenter passes when it asks for storage permission in
    // loadFiles.
    if (requestCode == 1011) {
      // Both read and write must be granted to reload. A result array with fewer than two entries,
      // such as a cancelled request, matches neither branch and does nothing.
      if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
          && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
        presenter.loadFiles();
      } else if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_DENIED
          || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
        // A true rationale means the user can still be asked again, so the screen only closes when
        // nothing is selected. A false one means the system will not prompt again, so the user is
        // sent to settings.
        boolean showRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.READ_EXTERNAL_STORAGE);
        if (showRationale) {
          Log.d("ActivityCompat", "ActivityCompat");
          if (mergeAdapter == null || mergeAdapter.getSelectedItems().size()==0) {
            finish();
          }
        } else {
          showPermissionSettingsDialog();
        }
      }
    }
  }

  @Override
  public void showLoading() {
    rvListContent.setVisibility(View.GONE);
    vLayoutContentMessage.setVisibility(View.VISIBLE);
    tvContentMessage.setText(R.string.message_loading_data);
    // Loading hides the empty-state ad holder; the progress bar's visibility is left as it was.
    mAdHolder.setVisibility(View.GONE);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads once after returning from settings; loadFiles requests permission again if it is
    // still missing.
    if (returnedFromSettings && !permissionDialogShowing) {
      AppLogger.log("call checkPermissions from here!");
      returnedFromSettings = false;
      presenter.loadFiles();
    }
    if (passwordDialog != null) {
      passwordDialog.setListener(presenter);
    }
  }

  @Override
  protected ViewGroup getBannerContainer() {
    // The bottom holder is the container the base activity uses for its banner.
    return mAdBottomHolder;
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(FileUpdateEvent event) {
    // Only PDF update events with file type 9 are applied, once showFiles has made mergeAdapter.
    if (mergeAdapter != null && event.getEventType() == EventType.UPDATE_PDF_FILE && event.getAction() == 9) {
      mergeAdapter.updateFile(event.getFileInfo());
    }
  }
}
