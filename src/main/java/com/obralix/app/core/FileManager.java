/*
 * Each loader wraps its query in a Callable that load runs on the RxJava io scheduler, delivering
 * the list to the callback on the Android main thread. On an error, AppLogger records it and the
 * callback is not called at all. loadPdfFiles walks external storage recursively and registers
 * each PDF it finds with FileQueueManager. The database loaders drop rows whose path no longer
 * exists on disk.
 */
package com.obralix.app.core;

import android.os.Environment;

import com.obralix.app.core.db.repository.FileRepository;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.ui.filemanager.FileQueueManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import common.utils.AppLogger;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the file lists off the main thread and hands them over on the main thread: the device's
 * PDFs, the recently opened files, and the files made by create ("3"), scan ("4") or merge ("5").
 * Files no longer on disk are left out.
 */
public class FileManager {

    /**
     * Called on the main thread with the finished list.
     */
    public interface FilesCallback {
        void onLoaded(List<FileInfo> files);
    }

    private final FileRepository fileRepository;

    FileManager(FileRepository fileRepository) {
        this.fileRepository = fileRepository;
    }

    public void loadPdfFiles(FilesCallback callback) {
        load(() -> {
            List<FileInfo> files = new ArrayList<>();
            collectPdfFiles(Environment.getExternalStorageDirectory(), files);
            return files;
        }, callback);
    }

    public void loadRecentFiles(FilesCallback callback) {
        // existing keeps the repository's order, so the recent list stays last opened first.
        load(() -> existing(fileRepository.getRecentFiles()), callback);
    }

    public void loadFiles(FilesCallback callback, String type) {
        load(() -> existing(fileRepository.getFiles(type)), callback);
    }

    /**
     * A caller waiting on the callback gets nothing when the loader throws, because the error goes
     * only to AppLogger.
     */
    private void load(java.util.concurrent.Callable<List<FileInfo>> loader, FilesCallback callback) {
        Observable.fromCallable(loader)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onLoaded, AppLogger::error);
    }

    /**
     * Calls File.exists once per row, which is disk work and one reason the loaders run on the io
     * thread.
     */
    private static List<FileInfo> existing(List<FileInfo> files) {
        List<FileInfo> result = new ArrayList<>();
        for (FileInfo file : files) {
            if (new File(file.getPath()).exists()) {
                result.add(file);
            }
        }
        return result;
    }

    private void collectPdfFiles(File folder, List<FileInfo> files) {
        File[] children = folder.listFiles();
        // listFiles returns null for an unreadable folder or a non-folder, and that branch is then
        // skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Hidden entries are skipped, so hidden folders are never entered.
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collectPdfFiles(child, files);
            } else if (child.getName().toLowerCase().endsWith(".pdf")) {
                FileInfo info = new FileInfo(child);
                info.setType(FileRepository.TYPE_FILE);
                // Only the password flag comes from the stored plain-file row; size and times come
                // from the disk.
                FileInfo known = fileRepository.findFile(info.getPath(), FileRepository.TYPE_FILE);
                if (known != null) {
                    info.setIsPassword(known.getIsPassword());
                }
                // the password check sets the file's state (the merge list waits for it)
                FileQueueManager.getInstance().addFile(info);
                files.add(info);
            }
        }
    }
}
