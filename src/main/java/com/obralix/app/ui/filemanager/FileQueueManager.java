package com.obralix.app.ui.filemanager;

import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.util.FileUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Checks the files found while browsing for a password, one at a time in the background. A file
 * that turns out to be protected is marked and posted as a password update, so the lists show
 * its lock.
 */
public class FileQueueManager {
    private static FileQueueManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> pending = new HashSet<>();

    public static synchronized FileQueueManager getInstance() {
        if (instance == null) {
            instance = new FileQueueManager();
        }
        return instance;
    }

    public void addFile(FileInfo fileInfo) {
        synchronized (pending) {
            if (!pending.add(fileInfo.getPath())) {
                return;
            }
        }
        executor.execute(() -> {
            boolean isPassword = FileUtils2.isPasswordProtected(fileInfo.getPath());
            fileInfo.setIsPassword(isPassword);
            synchronized (pending) {
                pending.remove(fileInfo.getPath());
            }
            if (isPassword) {
                EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_PDF_FILE, fileInfo, 9));
            }
        });
    }
}
