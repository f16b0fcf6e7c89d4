/*
 * A plain entity holding a file's path, name, type, directory and password flags, password,
 * thumbnail path, size and times. The eleven-argument constructor fills every persisted field for
 * a stored row. The File constructor reads the details from disk for listing. stateCheckPassword
 * is in no constructor, so every new or loaded object starts it at 0.
 */
package com.obralix.app.data.models;

import java.io.File;
import java.io.Serializable;

/**
 * A file the app lists or has made; the greenDAO entity behind FileInfoDao (table "personal").
 * Type "0" is a plain file on disk; "3", "4" and "5" are files made by create, scan and merge.
 */
public class FileInfo implements Serializable {

    /**
     * Null until the row is stored; FileRepository's copy keeps an existing row's id, so
     * insertOrReplace overwrites that row.
     */
    private Long _id;
    public String path;
    private String name;
    private String type;
    private boolean isDirectory;
    private boolean isPassword;
    private String password;
    private String thumbnailPath;
    public long sizeFile;
    public long modifyTime;
    /**
     * Epoch milliseconds set by saveRecentFile; 0 until a file is marked as opened.
     */
    private long seenTime;

    /** Not persisted: 2 = password check done, 3 = done with a warning, else still checking. */
    private int stateCheckPassword;

    public FileInfo() {
    }

    /**
     * The other fields keep their defaults: type null, flags false, size and times 0.
     */
    public FileInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    /**
     * Type is left null here (FileManager sets it to "0"). For a missing file, java.io.File
     * reports length and lastModified as 0 and isDirectory as false.
     */
    public FileInfo(File file) {
        this(file.getAbsolutePath(), file.getName());
        this.isDirectory = file.isDirectory();
        this.sizeFile = file.length();
        this.modifyTime = file.lastModified();
    }

    /**
     * Sets every persisted field; stateCheckPassword keeps its default of 0.
     */
    public FileInfo(Long _id, String path, String name, String type, boolean isDirectory,
                    boolean isPassword, String password, String thumbnailPath, long sizeFile,
                    long modifyTime, long seenTime) {
        this._id = _id;
        this.path = path;
        this.name = name;
        this.type = type;
        this.isDirectory = isDirectory;
        this.isPassword = isPassword;
        this.password = password;
        this.thumbnailPath = thumbnailPath;
        this.sizeFile = sizeFile;
        this.modifyTime = modifyTime;
        this.seenTime = seenTime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getIsDirectory() {
        return isDirectory;
    }

    /**
     * Reads the same field as getIsDirectory, just as both setters below write one field.
     */
    public boolean isDirectory() {
        return isDirectory;
    }

    public void setIsDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public void setDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    /**
     * Tells whether the file is protected; the password itself is a separate field.
     */
    public boolean getIsPassword() {
        return isPassword;
    }

    public void setIsPassword(boolean isPassword) {
        this.isPassword = isPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public long getSizeFile() {
        return sizeFile;
    }

    public void setSizeFile(long sizeFile) {
        this.sizeFile = sizeFile;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getSeenTime() {
        return seenTime;
    }

    public void setSeenTime(long seenTime) {
        this.seenTime = seenTime;
    }

    /**
     * A fresh object returns 0, which counts as still checking.
     */
    public int getStateCheckPassword() {
        return stateCheckPassword;
    }

    public void setStateCheckPassword(int stateCheckPassword) {
        this.stateCheckPassword = stateCheckPassword;
    }
}
