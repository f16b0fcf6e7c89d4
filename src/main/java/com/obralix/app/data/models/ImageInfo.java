/*
 * Serializable holder for an image path, a number and a checked flag, all of which can be changed
 * after construction.
 */
package com.obralix.app.data.models;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private int number;
    private String path;
    private boolean isChecked;

    /**
     * Parameter order is path, number, isChecked, which differs from the field order.
     */
    public ImageInfo(String path, int number, boolean isChecked) {
        this.path = path;
        this.number = number;
        this.isChecked = isChecked;
    }

    public int getNumber() {
        return number;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
