package com.obralix.app.ui.filemanager;

import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.util.FileUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Checks, one at a time in the background, whether the PDFs found while listing a folder are
 * password protected; a protected one is announced so the lists show its lock.
 */
public class FileQueueManager {

    private static FileQueueManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private FileQueueManager() {
    }

    public static synchronized FileQueueManager getInstance() {
        if (instance == null) {
            instance = new FileQueueManager();
        }
        return instance;
    }

    public void addFile(FileInfo fileInfo) {
        executor.execute(() -> {
            boolean isPassword = FileUtils2.isPasswordProtected(fileInfo.getPath());
            fileInfo.setIsPassword(isPassword);
            fileInfo.setStateCheckPassword(2);
            if (isPassword) {
                EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_PDF_FILE, fileInfo, 9));
            }
        });
    }
}
