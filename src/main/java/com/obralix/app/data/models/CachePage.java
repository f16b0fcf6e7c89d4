package com.obralix.app.data.models;

/**
 * The page the viewer was on when a file was last closed.
 */
public class CachePage {

    private String filePath;
    private int page;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
