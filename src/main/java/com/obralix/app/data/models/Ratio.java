/*
 * Plain holder for a ratio given as text, an int type and a checked flag, all changeable through
 * setters.
 */
package com.obralix.app.data.models;

public class Ratio {
    private boolean isChecked;
    private String ratio;
    private int type;

    /**
     * Values are stored as given, without validation.
     */
    public Ratio(boolean isChecked, String ratio, int type) {
        this.isChecked = isChecked;
        this.ratio = ratio;
        this.type = type;
    }

    public String getRatio() {
        return ratio;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setType(int type) {
        this.type = type;
    }
}
