package com.obralix.app.core.db.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.obralix.app.data.models.CachePage;
import com.obralix.app.data.models.DaoSession;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.data.models.FileInfoDao;

import java.util.List;

/**
 * The files the app knows, in the database: plain files ("0"), recently opened ones ("1"),
 * favorites ("2") and files made by create ("3"), scan ("4") and merge ("5"); one row per path and
 * type. It also keeps the page the viewer last showed for each file.
 */
public class FileRepository {

    public static final String TYPE_FILE = "0";
    public static final String TYPE_RECENT = "1";
    public static final String TYPE_FAVORITE = "2";

    private static final String PAGES_NAME = "pdf_reader_pages";

    private final FileInfoDao fileInfoDao;
    private final SharedPreferences pages;

    public FileRepository(DaoSession daoSession, Context context) {
        this.fileInfoDao = daoSession.getFileInfoDao();
        this.pages = context.getSharedPreferences(PAGES_NAME, Context.MODE_PRIVATE);
    }

    public boolean containsFile(String path) {
        return fileInfoDao.queryBuilder().where(FileInfoDao.Properties.Path.eq(path)).count() > 0;
    }

    public FileInfo findFile(String path, String type) {
        List<FileInfo> files = fileInfoDao.queryBuilder()
                .where(FileInfoDao.Properties.Path.eq(path), FileInfoDao.Properties.Type.eq(type))
                .limit(1).list();
        return files.isEmpty() ? null : files.get(0);
    }

    /** The files of one type, newest first. */
    public List<FileInfo> getFiles(String type) {
        return fileInfoDao.queryBuilder().where(FileInfoDao.Properties.Type.eq(type))
                .orderDesc(FileInfoDao.Properties.ModifyTime).list();
    }

    /** Stores the file under the type, replacing the row of the same path and type. */
    public void insertFile(FileInfo fileInfo, String type) {
        FileInfo row = copy(fileInfo, findFile(fileInfo.getPath(), type));
        row.setType(type);
        fileInfoDao.insertOrReplace(row);
    }

    /** Writes the file's details to every row of its path, or stores it as a plain file. */
    public void updateFile(FileInfo fileInfo) {
        List<FileInfo> rows = fileInfoDao.queryBuilder()
                .where(FileInfoDao.Properties.Path.eq(fileInfo.getPath())).list();
        if (rows.isEmpty()) {
            insertFile(fileInfo, fileInfo.getType() != null ? fileInfo.getType() : TYPE_FILE);
            return;
        }
        for (FileInfo row : rows) {
            String type = row.getType();
            long seenTime = row.getSeenTime();
            copy(fileInfo, row);
            row.setType(type);
            row.setSeenTime(seenTime);
            fileInfoDao.update(row);
        }
    }

    /** Gives every stored row of the old path the renamed file's path and name. */
    public void renameFile(String oldPath, FileInfo newInfo) {
        List<FileInfo> rows = fileInfoDao.queryBuilder()
                .where(FileInfoDao.Properties.Path.eq(oldPath)).list();
        for (FileInfo row : rows) {
            row.setPath(newInfo.getPath());
            row.setName(newInfo.getName());
            fileInfoDao.update(row);
        }
    }

    public FileInfo getRecentFile(String path) {
        return findFile(path, TYPE_RECENT);
    }

    /** Marks the file as opened now. */
    public void saveRecentFile(FileInfo fileInfo) {
        FileInfo row = copy(fileInfo, getRecentFile(fileInfo.getPath()));
        row.setType(TYPE_RECENT);
        row.setSeenTime(System.currentTimeMillis());
        fileInfoDao.insertOrReplace(row);
    }

    /** The recently opened files, last opened first. */
    public List<FileInfo> getRecentFiles() {
        return fileInfoDao.queryBuilder().where(FileInfoDao.Properties.Type.eq(TYPE_RECENT))
                .orderDesc(FileInfoDao.Properties.SeenTime).list();
    }

    /** Forgets that the file was opened (the recent list's "remove from recent"). */
    public void removeRecentFile(FileInfo fileInfo) {
        FileInfo row = getRecentFile(fileInfo.getPath());
        if (row != null) {
            fileInfoDao.delete(row);
        }
    }

    public FileInfo getFavorite(String path) {
        return findFile(path, TYPE_FAVORITE);
    }

    public void addFavorite(FileInfo fileInfo) {
        insertFile(fileInfo, TYPE_FAVORITE);
    }

    public void removeFavorite(FileInfo fileInfo) {
        FileInfo row = getFavorite(fileInfo.getPath());
        if (row != null) {
            fileInfoDao.delete(row);
        }
    }

    /** The page last shown for the file, or null when it was never opened. */
    public CachePage getCachePage(String filePath) {
        if (!pages.contains(filePath)) {
            return null;
        }
        CachePage cachePage = new CachePage();
        cachePage.setFilePath(filePath);
        cachePage.setPage(pages.getInt(filePath, 0));
        return cachePage;
    }

    public void saveCachePage(CachePage cachePage) {
        pages.edit().putInt(cachePage.getFilePath(), cachePage.getPage()).apply();
    }

    /** Copies the file's details into the row (a new one when null), keeping the row's id. */
    private static FileInfo copy(FileInfo from, FileInfo row) {
        FileInfo to = row != null ? row : new FileInfo();
        to.setPath(from.getPath());
        to.setName(from.getName());
        to.setType(from.getType());
        to.setIsDirectory(from.getIsDirectory());
        to.setIsPassword(from.getIsPassword());
        to.setPassword(from.getPassword());
        to.setThumbnailPath(from.getThumbnailPath());
        to.setSizeFile(from.getSizeFile());
        to.setModifyTime(from.getModifyTime());
        to.setSeenTime(from.getSeenTime());
        return to;
    }
}
