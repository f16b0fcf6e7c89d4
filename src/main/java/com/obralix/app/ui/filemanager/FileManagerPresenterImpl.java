/*
 * Keeps the current folder, a stack of earlier folders and the loaded items that the screen's
 * adapter reads. openFolder and canNavigateUp change the current folder, tell the view the path
 * changed and call reloadFiles, which lists the folder on the io scheduler and copies the result
 * into items on the main thread. Only a result for the folder that is still current is applied.
 */
package com.obralix.app.ui.filemanager;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.util.FileUtils2;
import com.obralix.app.util.PdfFileActions;
import com.obralix.pdfreader.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import common.utils.PermissionUtils;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Browses the device's storage: the root folder lists the storage volumes, any other folder its
 * subfolders and files. Folders are read off the main thread.
 */
public class FileManagerPresenterImpl<V extends FileManagerView> extends BasePresenter<V> implements FileManagerPresenter<V> {
    /**
     * A folder whose path equals this marker lists the storage roots instead of a directory.
     */
    private static final String ROOT_FOLDER = "ROOT_FOLDER";

    private final List<FileInfo> items = new ArrayList<>();
    /**
     * Folders left through openFolder with addToHistory, newest on top; canNavigateUp pops from
     * it.
     */
    private final Deque<FileInfo> history = new ArrayDeque<>();
    private FileInfo currentFolder;

    public FileManagerPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public List<FileInfo> getItems() {
        return items;
    }

    @Override
    public FileInfo getCurrentFolder() {
        return currentFolder;
    }

    @Override
    public void openFolder(FileInfo folder, boolean addToHistory) {
        // Without history the stack is emptied, so there is nothing to go back to; with it the
        // folder being left is pushed, unless none was open yet.
        if (!addToHistory) {
            history.clear();
        } else if (currentFolder != null) {
            history.push(currentFolder);
        }
        currentFolder = folder;
        if (getView() != null) {
            getView().onPathChanged();
        }
        reloadFiles();
    }

    @Override
    public void reloadFiles() {
        // Captured so the callback can compare it with currentFolder when the listing arrives.
        FileInfo folder = currentFolder;
        if (folder == null) {
            return;
        }
        if (getView() != null) {
            // The permission check is asked for, but loading goes on either way.
            if (!PermissionUtils.hasStoragePermission(context)) {
                getView().checkStoragePermission();
            }
            getView().showFolderLoading();
        }
        disposables.add(Single.fromCallable(() -> ROOT_FOLDER.equals(folder.getPath())
                        ? FileUtils2.getStorageRoots(context)
                        : FileUtils2.listDirectory(context, folder.getPath()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> {
                    // A folder left while it loaded is not shown.
                    if (folder != currentFolder) {
                        return;
                    }
                    // The list is refilled in place, not replaced, because getItems hands out this
                    // same list.
                    items.clear();
                    items.addAll(files);
                    if (getView() != null) {
                        getView().onFileUpdated(folder);
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public boolean canNavigateUp() {
        // Pops rather than peeks, so each true result moves one level back: after root, A, B it
        // returns to A, then to root, then gives false.
        if (history.isEmpty()) {
            return false;
        }
        currentFolder = history.pop();
        if (getView() != null) {
            getView().onPathChanged();
        }
        reloadFiles();
        return true;
    }

    @Override
    public void deleteFiles(List<FileInfo> files) {
        // An empty selection only shows a toast; deleting is handed to PdfFileActions, which needs
        // the context to be an Activity.
        if (files.size() == 0) {
            Toast.makeText(context, R.string.message_no_files_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        PdfFileActions.deleteFiles((Activity) context, files);
    }
}
