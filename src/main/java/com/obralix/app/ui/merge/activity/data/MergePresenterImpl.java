/*
 * Drives the merge screen. loadFiles requests storage permission or fetches the PDF list into the
 * view, and onFileSelected sends protected files through a password prompt before the view toggles
 * them. mergeFiles checks the total size against memory and free space, then opens a file-name
 * dialog whose onTextEntered validates the output path. After an optional large-file warning and
 * background notice, it starts PDFService in the foreground and closes the screen. The fields
 * carry state between calls, so onPasswordEntered relies on an earlier onFileSelected and
 * onTextEntered relies on an earlier mergeFiles.
 */
package com.obralix.app.ui.merge.activity.data;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import com.obralix.app.core.DataManager;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.services.PDFService;
import com.obralix.app.ui.merge.content.MergePDFAdapter;
import com.obralix.app.ui.view.dialog.FileNameDialogFragment;
import com.obralix.app.util.storage.DownloadDirectory;
import com.obralix.app.util.FileUtils2;
import com.obralix.app.util.MemoryUtils;
import com.obralix.app.util.PdfFileActions;
import com.obralix.pdfreader.R;

import common.utils.AppLogger;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings("unchecked")
public class MergePresenterImpl <V extends MergeView> extends BasePresenter<V> implements MergePresenter<V> {

  /**
   * Row and file from the last onFileSelected call, read back by onPasswordEntered.
   */
  private int currentPosition = 0;
  private FileInfo currentFile;
  /**
   * Set by mergeFiles; this list is later sent to PDFService and checked for size and existence.
   */
  private List<FileInfo> selectedFiles;
  private MergePDFAdapter adapter;

  MergePresenterImpl(Context context) {
    super(context);
  }

  @Override
  public void loadFiles() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Permission is requested only when both write and read are missing; if either one is
      // granted, the list loads directly.
      if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED &&ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED
      ) {
        // No permission, let's request it
        ActivityCompat.requestPermissions((Activity) context,
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
            1011);
      } else {
        loadFileList();
      }
    } else {
      loadFileList();
    }
  }

  @Override
  public void showExitDialog() {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.content(context.getResources().getString(R.string.msg_do_you_want_exits));
    builder.inputType(16385);
    builder.negativeText(context.getString(R.string.action_no));
    builder.positiveText(context.getString(R.string.lbl_yes));
    builder.onNegative((dialog, which) -> dialog.dismiss());
    builder.onPositive((dialog, which) -> getView().closeScreen());
    MaterialDialog material_dialog = builder.build();
    material_dialog.setOnShowListener(dialog -> {
    });
    // requireNonNull throws NullPointerException if the built dialog has no window.
    Objects.requireNonNull(material_dialog.getWindow()).setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    material_dialog.show();
  }

  @Override
  public void mergeFiles(List<FileInfo> files, MergePDFAdapter pdfAdapter) {
    selectedFiles = files;
    adapter = pdfAdapter;
    long totalFileSize = 0;
    for (FileInfo child : files) {
      totalFileSize += child.getSizeFile();
    }
    // Logged in whole megabytes, rounded down: 5,767,168 bytes logs 5.
    AppLogger.log("Total selected photos size : " + (totalFileSize / 1024) / 1024);

    // Available memory must exceed twice the total size. A total of 40,000,000 needs more than
    // 80,000,000 available, otherwise a notice is shown and the merge stops.
    if (2L * totalFileSize >= MemoryUtils.getAvailableMemory(this.context)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
      builder.setMessage(R.string.msg_select_to_many_files);
      builder.setPositiveButton(R.string.button_gotit, null);
      builder.setCancelable(false);
      builder.show();
      return;
    }

    if (!FileUtils2.hasEnoughSpaceToProcess(totalFileSize)) {
      Toast.makeText(this.context, this.context.getString(R.string.msg_not_enough_memory), Toast.LENGTH_SHORT).show();
      return;
    }

    // The file-name dialog reports back to this presenter through onTextEntered.
    showFileNameDialog();
  }

  private void loadFileList() {
    if (getView() != null) {
      getView().showLoading();
    }
    AppLogger.log("");
    // The result may arrive after the view has gone, so the view is checked again inside the
    // callback. An empty list only shows the empty state.
    DataManager.getInstance().getFileManager().loadPdfFiles(
        files -> {
          if (getView() != null) {
            getView().showEmptyState(files.isEmpty());
            if (!files.isEmpty()) {
              getView().showFiles(files);
            }
          }
        });
  }

  private void showFileNameDialog() {
    androidx.fragment.app.FragmentManager fm = ((MergePDFActivity) context).getSupportFragmentManager();
    FileNameDialogFragment dialog = FileNameDialogFragment.newInstance("data");
    dialog.setListener(this);
    dialog.show(fm, "fragment_enter_file_name");
  }

  @Override
  public void onPasswordEntered(String password) {
    try {
      // On success the file keeps the password for the merge and its row is toggled. On failure
      // the prompt is shown again for the same file. Any exception is only printed.
      boolean canOpen = FileUtils2.canOpenPdf(context, currentFile.getPath(), password);
      if (canOpen) {
        currentFile.setIsPassword(true);
        currentFile.setPassword(password);
        if (getView() != null) {
          getView().onItemChecked(currentPosition);
        }
      } else if (getView() != null) {
        Toast.makeText(context, context.getString(R.string.msg_wrong_password), Toast.LENGTH_SHORT)
            .show();
        getView().showPasswordDialog(currentFile.getName(), currentFile.getPath());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onTextEntered(String fileName) {
    // Reads the adapter stored by mergeFiles.
    if (adapter.getSelectedItems().size() == 0) {
      Toast.makeText(this.context, this.context.getString(R.string.msg_no_items_have_been_selected), Toast.LENGTH_SHORT).show();
      return;
    }
    try {
      File outputDir = new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT);
      if (!outputDir.exists()) {
        // mkdir creates only the last directory in the path, and its result is not checked.
        outputDir.mkdir();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    File file = new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT + File.separator + fileName + ".pdf");
    // A name is rejected if the file already exists or if a pending action already targets the
    // same path.
    if (file.exists() || DataManager.getInstance().getActionRepository().isFilePending(file.getAbsolutePath())) {
      Toast.makeText(this.context, this.context.getString(R.string.msg_file_exists), Toast.LENGTH_SHORT).show();
      return;
    }

    // Oversized selections go through a warning whose OK button still starts the merge.
    if (FileUtils2.exceedsSizeLimit(selectedFiles)) {
      showLargeFileWarning(file.getAbsolutePath());
      return;
    }
    startMerge(file.getAbsolutePath());
  }

  private void showLargeFileWarning(String outFilePath) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(R.string.msg_alert_merge_file_large);
    builder.setPositiveButton(R.string.action_ok_got_it, (dialog, id) -> startMerge(outFilePath));
    builder.setNegativeButton(R.string.action_cancel, (dialog, id) -> dialog.dismiss());
    builder.setCancelable(false);
    builder.show();
  }

  private void startMerge(String outFilePath) {
    // Files are checked again at this point because they may have been removed since they were
    // selected.
    if (FileUtils2.allFilesExist(selectedFiles)) {
        // Starts the merge right away unless a notice dialog is shown first
        if(!PdfFileActions.showBackgroundNoticeDialog((Activity) context, (dialog, which) ->
         startMergeService(outFilePath)))
        startMergeService(outFilePath);
    }
    else{
      Toast.makeText(this.context, this.context.getString(R.string.msg_file_error_or_not_exist), Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * Finishes the screen, then starts the service with the selected list and the output path. The
   * cast throws ClassCastException if the list type is not Serializable.
   */
  private void startMergeService(String outFilePath){
    Toast.makeText(context, context.getString(R.string.msg_processing_data),
        Toast.LENGTH_SHORT).show();
    ((MergePDFActivity) context).finish();
    Intent service = new Intent(context, PDFService.class)
        .setAction("action_service_merge");
    service.putExtra("dataEntry", (Serializable) selectedFiles);
    service.putExtra("file_path", outFilePath);
    // On newer Android versions, a service started this way must call startForeground shortly
    // after it starts.
    ContextCompat.startForegroundService(context, service);
  }

  @Override
  public void onFileSelected(FileInfo f, int position, Map<FileInfo, Integer> selectedFiles) {
    // State is stored before the null checks, so a later password result refers to this file even
    // if the view is gone.
    currentFile = f;
    currentPosition = position;
    if (f == null || getView() == null) {
      return;
    }
    // A protected file already in the selection is toggled off without a prompt, while an
    // unselected one needs its password first. Plain files toggle directly.
    if (f.getIsPassword()) {
      if (this.containsFile(f, selectedFiles)) {
        getView().onItemChecked(position);
      } else {
        getView().showPasswordDialog(f.getName(), f.getPath());
      }
    } else {
      getView().onItemChecked(position);
    }
  }

  /**
   * Matches keys by equals; an empty map returns false.
   */
  private boolean containsFile(FileInfo file, Map<FileInfo, Integer> selectedFiles) {
    if (selectedFiles.size() > 0) {
      for (Map.Entry<FileInfo, Integer> entry : selectedFiles.entrySet()) {
        if (entry.getKey().equals(file)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Dismissing a dialog does nothing, and the stored file and selection stay as they were.
   */
  @Override
  public void onDialogCancelled() {
  }

  @Override
  public void onCancelClicked() {
  }
}
