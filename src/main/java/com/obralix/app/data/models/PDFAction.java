/*
 * Describes one PDF job: an action type from Type, the input FileInfo list, an output path, a
 * State value, progress and a notification id. Setting a new output path keeps the previous one in
 * oldOutputPath. Type and state are plain ints, so their setters accept any value, not only the
 * listed constants.
 */
package com.obralix.app.data.models;

import java.io.Serializable;
import java.util.List;

public class PDFAction implements Serializable {
    private int actionType;
    private List<FileInfo> listResourcePaths;
    private String outputPath;
    private int state;
    private int notificationId;
    private String oldOutputPath;
    /**
     * Starts at -1 and changes only through setProgress.
     */
    private int progress = -1;

    public PDFAction(int actionType, List<FileInfo> listResourcePaths, String outputPath) {
        this.actionType = actionType;
        this.listResourcePaths = listResourcePaths;
        this.outputPath = outputPath;

        // Milliseconds since epoch, cast to int, so actions made within the same second get their
        // own ids.
        this.notificationId = (int) System.currentTimeMillis();
        // Every new action starts in INIT, whatever its type.
        this.state = State.INIT;
    }

    public int getActionType() {
        return actionType;
    }

    public List<FileInfo> getListResourcePaths() {
        return listResourcePaths;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getOldOutputPath() {
        return oldOutputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setListResourcePaths(List<FileInfo> listResourcePaths) {
        this.listResourcePaths = listResourcePaths;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setOutputPath(String outputPath) {
        // Only one earlier path is kept. After two calls, the first path is lost and oldOutputPath
        // holds the second.
        this.oldOutputPath = this.outputPath;
        this.outputPath = outputPath;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Values for actionType.
     */
    public static class Type {
        public static final int CREATE_PDF = 1;
        public static final int SCAN_PDF = 2;
        public static final int MERGE_PDF = 3;
    }

    /**
     * Values for state.
     */
    public static class State {
        public static final int INIT = 1;
        public static final int PROCESSING = 2;
        public static final int PENDING = 3;
        public static final int DONE = 4;
    }
}
