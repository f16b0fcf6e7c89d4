package com.obralix.app.core.event;

import com.obralix.app.data.models.FileInfo;

/**
 * A change to a file that every open list follows. Actions: 1/2 recent added/updated, 4/5 favorite
 * added/removed, 6 added, 7 renamed (with the new file), 8 removed, 9 password or details
 * updated, 10 reload.
 */
public class FileUpdateEvent {

    private final EventType eventType;
    private final FileInfo fileInfo;
    private final FileInfo newFileInfo;
    private final int action;

    public FileUpdateEvent(EventType eventType, FileInfo fileInfo, int action) {
        this(eventType, fileInfo, null, action);
    }

    public FileUpdateEvent(EventType eventType, FileInfo fileInfo, FileInfo newFileInfo, int action) {
        this.eventType = eventType;
        this.fileInfo = fileInfo;
        this.newFileInfo = newFileInfo;
        this.action = action;
    }

    public EventType getEventType() {
        return eventType;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public FileInfo getNewFileInfo() {
        return newFileInfo;
    }

    public int getAction() {
        return action;
    }
}
