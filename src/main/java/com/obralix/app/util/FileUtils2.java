/*
 * Static helpers for a file manager and PDF tool: listing folders, renaming and deleting files,
 * building share and open intents, copying content URIs into the cache, and checking free space,
 * RAM and PDF readability. Paths on the removable card take a separate route, because
 * getSdCardPath finds the card root and stores its last segment as SDCARD_NAME.
 * getSdCardRelativePath then uses that name to cut a file path into segments, which are walked
 * from the DocumentFile tree stored as TREE_URI. TREE_URI is written by verifyTreePermission, so
 * card renames and deletes only work after it has succeeded. Each change on disk is followed by a
 * MediaStore or media-scanner update so other apps see the new state.
 */
package com.obralix.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import androidx.documentfile.provider.DocumentFile;

import com.tom_roush.pdfbox.io.MemoryUsageSetting;

import common.utils.AppLogger;
import com.common.PreferenceHelper;
import com.common.media.MediaScanHelper;
import com.shockwave.pdfium.PdfiumCore;
import com.obralix.app.core.OperationResult;
import com.obralix.app.core.DataManager;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.data.models.ImageInfo;
import com.obralix.app.ui.filemanager.FileQueueManager;
import com.obralix.app.ui.toolset.DisposableManager;
import com.obralix.pdfreader.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class FileUtils2 {
    /**
     * Suffixes matched by isImageFile, stored without a leading dot and in lower case.
     */
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "png", "jpeg"};

    /**
     * Returns the MediaStore Files URI for an absolute path, registering the path as a new row
     * when none exists yet.
     */
    public static Uri getMediaContentUri(String filePath, Context context) {

        ContentResolver contentResolver = context.getContentResolver();
        // Rows are matched on the DATA column; DATE_ADDED descending puts the newest row first if
        // the same path was indexed more than once.
        Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + " = ?",
                new String[]{filePath}, MediaStore.Files.FileColumns.DATE_ADDED + " desc");
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();

        // No row for this path: a row holding only DATA is inserted and its URI returned, which
        // may be null if the provider refuses the insert.
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, filePath);
            return contentResolver.insert(MediaStore.Files.getContentUri("external"), values);
        }
        // The id is appended to the external files collection URI, giving a per-file content URI
        // such as .../files/42 for id 42.
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        Uri uri = MediaStore.Files.getContentUri("external").buildUpon().appendPath(Integer.toString(id)).build();
        cursor.close();
        return uri;
    }

    /**
     * Resolves a path on the removable card to its DocumentFile by walking the granted tree one
     * name at a time; returns null for paths off the card, for the card root itself (empty
     * relative path), or when any segment is missing.
     */
    public static DocumentFile getDocumentFile(String filePath) {
        Context context = DataManager.getInstance().getContext();
        if (!isOnSdCard(context, filePath)) {
            return null;
        }
        DocumentFile root = DocumentFile.fromTreeUri(context, Uri.parse(PreferenceHelper.getString(context, "TREE_URI", "")));
        String relativePath = getSdCardRelativePath(context, filePath);
        if (!relativePath.isEmpty()) {
            String[] parts = relativePath.split("\\/");
            for (int i = 0; i < parts.length; i++) {
                // Empty segments, produced by doubled slashes, are skipped so they do not cause a
                // findFile lookup of an empty name.
                if (!parts[i].isEmpty()) {
                    root = root.findFile(parts[i]);
                    if (root == null) {
                        return null;
                    }
                }
            }
            return root;
        }
        return null;
    }

    /**
     * Returns the text after the last '/'; with no slash, lastIndexOf gives -1 and the whole
     * string is returned.
     */
    public static String getFileName(String fullName) {
        return fullName.substring(fullName.lastIndexOf("/") + 1, fullName.length());
    }

    /**
     * Picks a URI form other apps can read: a file URI before Android N, a MediaStore content URI
     * for card paths, and a FileProvider URI otherwise. Returns null for empty input or when any
     * step throws.
     */
    public static Uri getShareUri(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        Uri uri;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(new File(path));
            } else {
                if (isOnSdCard(context, path)) {
                    uri = getMediaContentUri(path, context);
                } else {
                    // The authority is the package name plus ".fileprovider", so it must match the
                    // provider declared in the manifest or getUriForFile throws and null is
                    // returned.
                    uri = FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".fileprovider",
                            new File(path));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }
        return uri;
    }

    /**
     * Looks the MIME type up from the path's extension; unknown extensions give null.
     */
    public static String getMimeType(String path) {
        String type;
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } else {
            type = null;
        }
        return type;
    }

    /**
     * Reverses the naming used by savePageBitmap(Bitmap, Context, long): "pdf_page_12.png" gives
     * "12.png" after the last '_', then "12", then 12. A name whose tail is not a number makes
     * Long.parseLong throw NumberFormatException.
     */
    public static long getPageIndexFromName(String fileName) {
        String tempString = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.length());
        tempString = tempString.replace(".png", "");
        return Long.parseLong(tempString);
    }

    /**
     * Builds a directory entry whose path is the marker "ROOT_FOLDER" rather than a real path,
     * labelled with the device string.
     */
    public static FileInfo getRootFolderInfo() {
        FileInfo rootFolder = new FileInfo();
        rootFolder.setPath("ROOT_FOLDER");
        rootFolder.setName(DataManager.getInstance().getContext().getString(R.string.lbl_device));
        rootFolder.setDirectory(true);
        return rootFolder;
    }

    /**
     * Directory entry for the card root; its path is empty when getSdCardPath finds no card.
     */
    public static FileInfo getSdCardFolderInfo() {
        FileInfo sdCardFolder = new FileInfo();
        sdCardFolder.setPath(getSdCardPath(DataManager.getInstance().getContext()));
        sdCardFolder.setName(DataManager.getInstance().getContext().getString(R.string.lbl_sdcard));
        sdCardFolder.setDirectory(true);
        return sdCardFolder;
    }

    /**
     * A plain prefix test against the detected card root. With no card the root is empty and the
     * result is false, and any exception also gives false.
     */
    public static boolean isOnSdCard(Context context, String path) {
        try {
            String sdCardPath = getSdCardPath(context);
            if (!sdCardPath.isEmpty() && path.startsWith(sdCardPath)) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return false;
    }

    /**
     * Null is returned if the provider has nothing for the URI; callers wrap the stream without
     * checking.
     */
    private static InputStream openInputStream(Context context, Uri uri) throws Exception {
        return context.getContentResolver().openInputStream(uri);
    }

    /**
     * Sends one file through the system chooser with ACTION_SEND. On Android N and later the
     * receiver is granted read and write access to the URI. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start it. Every exception, including a null URI reaching toString, is
     * only logged.
     */
    public static void shareFile(Context context, String path) {
        try {
            String mimeType = FileUtils.getMimeTypeFromName(path);
            Uri uri = getShareUri(context, path);

            AppLogger.log("File path : " + path);
            AppLogger.log("mimeType : " + mimeType + " uri : " + uri.toString());
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(mimeType);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.lbl_choose_app)));
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Splits on the encoded colon "%3A"; a single part means nothing follows the volume id. A URI
     * ending in "%3A" also yields one part, because String.split drops trailing empty strings,
     * whereas "...%3ADocuments" yields two and returns false.
     */
    public static boolean isRootTreeUri(String treeUri) {
        try {
            String[] tree = treeUri.split("\\%3A");
            AppLogger.info("treeUri: " + treeUri);
            AppLogger.info("tree: " + tree.length);
            if (tree.length == 1) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return false;
    }

    /**
     * Renames a card file through the Storage Access Framework: walks the stored tree to the
     * file's DocumentFile, renames it, then tells the media scanner to drop the old path and index
     * the new one. A missing segment is reported as permission denied, since the stored tree
     * cannot reach the file.
     */
    private static OperationResult renameOnSdCard(Context context, String newName, String fileFrom) {
        try {
            String relativePath = getSdCardRelativePath(context, fileFrom);

            String parentPath = new File(fileFrom).getParent();
            File newFile = new File(parentPath, newName);

            DocumentFile root = DocumentFile.fromTreeUri(context, Uri.parse(PreferenceHelper.getString(context, "TREE_URI", "")));

            if (!relativePath.isEmpty()) {
                String[] parts = relativePath.split("\\/");
                // Unlike getDocumentFile, empty segments are not skipped here.
                for (String part : parts) {
                    root = root.findFile(part);
                    if (root == null) {
                        return new OperationResult(false, context.getString(R.string.message_permission_denied));
                    }
                }
            }

            if (root.renameTo(newName)) {
                MediaScanHelper.removeFile(context, fileFrom);
                MediaScanHelper.scanFile(context, newFile.getPath());
                return new OperationResult(true, context.getString(R.string.message_rename_success));
            } else {
                return new OperationResult(false, context.getString(R.string.message_rename_failed_to) + newName);
            }
        } catch (Exception e) {
            AppLogger.error(e);
            return new OperationResult(false, context.getString(R.string.message_rename_failed_to) + newName);
        }
    }

    /**
     * Guesses a removable-card mount point: the SECONDARY_STORAGE environment variable first, then
     * a fixed list of candidate paths checked in order, with the first one that exists winning.
     * Returns an empty string when none exists.
     */
    @SuppressLint("SdCardPath")
    private static String findExternalSdCardPath() {
        File file = new File(System.getenv("SECONDARY_STORAGE") == null ? "" : System.getenv("SECONDARY_STORAGE"));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        String[] paths = new String[]{
                "/storage/sdcard1",
                "/storage/extsdcard",
                "/storage/sdcard0/external_sdcard",
                "/mnt/extsdcard",
                "/mnt/sdcard/external_sd",
                "/mnt/external_sd",
                "/mnt/media_rw/sdcard1",
                "/removable/microsd",
                "/mnt/emmc",
                "/storage/external_SD",
                "/storage/ext_sd",
                "/storage/removable/sdcard1",
                "/data/sdext",
                "/data/sdext2",
                "/data/sdext3",
                "/data/sdext4",
                "/sdcard1",
                "/sdcard2",
                "/storage/microsd"
        };
        for (String path : paths) {
            try {
                File folder = new File(path);
                if (folder.exists()) {
                    return folder.getAbsolutePath();
                }
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }
        return "";
    }

    /**
     * Root of primary shared storage; getInternalStorageInfo and getInternalFreeSpace both use it
     * as "internal storage".
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Turns a content URI into a FileInfo. The provider's _data column is used when present;
     * otherwise MediaStore is searched for a row whose path ends in "/" + display name with the
     * same size. The URI's own path is the last fallback. The result is never null: a path, name,
     * size and time are filled only if that file exists, else just the display name.
     */
    @SuppressLint("Recycle")
    public static FileInfo getFileInfoFromUri(Context context, Uri uri) {
        FileInfo info = new FileInfo();
        Cursor mediaCursor = null, cursor = null;
        String filePath = "", displayName = "";
        try {
            cursor = context.getApplicationContext().getContentResolver()
                    .query(uri, null, null, null, null);
            AppLogger.log(DatabaseUtils.dumpCursorToString(cursor));
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_data");

                if (columnIndex >= 0 && cursor.getString(columnIndex) != null) {
                    filePath = cursor.getString(columnIndex);
                    AppLogger.log("Path from get data : " + filePath);
                } else {
                    displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                    long fileSize = cursor.getLong(cursor.getColumnIndex("_size"));
                    AppLogger.log("Name from uri : " + displayName);
                    String whereCondition = "_data LIKE ? AND _size= ?";
                    // Matching on name and size guards against a different file that shares the
                    // display name; the first matching row is taken.
                    mediaCursor = context.getApplicationContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                            null,
                            whereCondition,
                            new String[]{"%/" + displayName, String.valueOf(fileSize)},
                            null);
                    if (mediaCursor != null && mediaCursor.moveToFirst()) {
                        filePath = mediaCursor.getString(mediaCursor.getColumnIndex("_data"));
                    }
                }
            }
        } catch (Exception e) {
            // Display name is cleared on failure, so the returned FileInfo carries an empty name.
            displayName = "";
            AppLogger.error(e);
        } finally {
            if (cursor != null) cursor.close();
            if (mediaCursor != null) mediaCursor.close();
        }
        if(TextUtils.isEmpty(filePath) && uri != null && uri.getPath() != null) {
            filePath = uri.getPath();
        }
        if(!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if(file.exists()) {
                info.setPath(file.getPath());
                info.setName(file.getName());
                info.sizeFile = file.length();
                info.modifyTime = file.lastModified();
                // Type "0" is the same marker listDirectory gives supported files.
                info.setType("0");
            } else {
                info.setName(displayName);
            }
        }
        return info;
    }

    /**
     * Card access counts as granted only when a tree URI has been saved, from Lollipop on; earlier
     * versions always report true, and a null context reports false.
     */
    public static boolean hasSdCardPermission(Context context) {
        if(context == null) {
            AppLogger.log("Permission deny");
            return false;
        }
        String treeUri = PreferenceHelper.getString(context.getApplicationContext(), "TREE_URI", null);
        AppLogger.log("Root Path : " + treeUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (treeUri == null || treeUri.isEmpty())) {
            AppLogger.log("Permission deny");
            return false;
        } else {
            AppLogger.log("Has Permission");
            return true;
        }
    }

    /**
     * Writes a page bitmap to the cache directory as "pdf_page_<position>.png", removing any older
     * file first. PNG is lossless, so the quality argument of 0 has no effect. Failures are only
     * printed, so callers cannot tell whether the file was written.
     */
    public static void savePageBitmap(Bitmap bitmapImage, Context context, long pagePosition) {
        FileOutputStream fos = null;
        try {
            File file = new File(context.getCacheDir(), "pdf_page_" + pagePosition + ".png");
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 0, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Free bytes on the filesystem holding the folder; any exception yields 0, which makes every
     * space check below return false.
     */
    public static long getFreeSpace(String folder) {
        try {
            StatFs stat = new StatFs(folder);
            return stat.getFreeBytes();
        } catch (Exception e) {
            return 0;
        }

    }

    public static FileInfo getInternalStorageInfo() {
        FileInfo internalStorage = new FileInfo();
        internalStorage.setPath(getExternalStoragePath());
        internalStorage.setName(DataManager.getInstance().getContext().getString(R.string.lbl_internal_storage));
        internalStorage.setDirectory(true);
        return internalStorage;
    }

    /**
     * Sums getSizeFile over the list; for directory entries built by listDirectory that value is a
     * child count, not bytes.
     */
    private static long getTotalSize(List<FileInfo> listPath) {
        long totalSize = 0L;
        for (FileInfo fileInfo : listPath) {
            totalSize += fileInfo.getSizeFile();
        }
        return totalSize;
    }

    /**
     * Returns the part of an absolute path after the card name stored as SDCARD_NAME, with the
     * leading slash removed. Example: name "ABCD-1234" and path "/storage/ABCD-1234/Docs/a.pdf"
     * give "/Docs/a.pdf", then "Docs/a.pdf". The card root itself gives an empty string, which
     * callers treat as "no segments to walk".
     */
    private static String getSdCardRelativePath(Context context, String filePath) {
        try {
            String sdCardName = PreferenceHelper.getString(context, "SDCARD_NAME", "extSdCard");
            int indexOfSdCard = filePath.indexOf(sdCardName);
            String relativePath;
            try {
                relativePath = filePath.substring(indexOfSdCard + sdCardName.length()).trim();
            } catch (Exception e) {
                AppLogger.error(e);
                relativePath = "";
            }
            if (relativePath.length() > 0) {
                relativePath = relativePath.substring(1).trim(); // Delete '/'
            }
            return relativePath;
        } catch (Exception e) {
            AppLogger.error(e);
            return "";
        }
    }

    /**
     * Same as the cache variant but writes to the given path; the Context argument is not used.
     */
    public static void savePageBitmap(Bitmap bitmapImage, Context context, String path) {
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 0, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isSdCardMounted(Context context) {
        String sdCardPath = getSdCardPath(context);
        return !sdCardPath.isEmpty();
    }

    public static boolean allImagesExist(List<ImageInfo> listImage) {
        try {
            for (int i = 0; i < listImage.size(); i++) {
                String path = listImage.get(i).getPath();
                if (!new File(path).exists() && !path.contains("content://")) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static long getInternalFreeSpace() {
        return getFreeSpace(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * Requires the file size plus a fixed margin of 524288000 bytes to be below free space; for a
     * 100,000,000-byte file, more than 624,288,000 bytes must be free.
     */
    public static boolean hasEnoughSpace(long fileSize) {
        return (fileSize + 524288000L) < getInternalFreeSpace();
    }

    /**
     * Removes the MediaStore row for the file and, if the file is still on disk, deletes the row
     * again and then the file; deleting the row first keeps the gallery from listing a removed
     * file.
     */
    public static void deleteMediaFile(Context context, File file) {
        try {
            String path = file.getAbsolutePath();
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = MediaStore.Files.getContentUri("external");
            contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});

            if (file.exists()) {
                contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the cache-directory entry whose name equals the last segment of fullName,
     * recursively if it is a folder; only exact top-level name matches are removed.
     */
    public static void clearCacheFile(Context context, String fullName) {
        fullName = getFileName(fullName);
        File dir = context.getCacheDir();
        if (dir != null)
            try {
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++) {
                        if (children[i].equals(fullName)) {
                            deleteRecursively(new File(dir, children[i]));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Removes the "cache_uri" folder that copyUriToCache fills.
     */
    public static void clearUriCache() {
        final File cacheDirFile = new File(DataManager.getInstance().getContext().getCacheDir().getAbsolutePath(), "cache_uri");
        if(cacheDirFile.exists()) {
            deleteRecursively(cacheDirFile);
        }
    }

    /**
     * Deletes a card file through the stored tree: walks the relative path segment by segment,
     * deletes the DocumentFile, then removes its MediaStore row. With an empty relative path, the
     * tree root itself is the target of delete.
     */
    private static OperationResult deleteFileOnSdCard(Context context, File file) {
        try {
            AppLogger.info("Path: " + file.getPath());
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(PreferenceHelper.getString(context, "TREE_URI", "")));

            String relativePath = getSdCardRelativePath(context, file.getPath());
            if (!relativePath.isEmpty()) {
                String[] parts = relativePath.trim().split("\\/");
                for (String part : parts) {
                    if (!part.isEmpty()) {
                        documentFile = documentFile.findFile(part);
                        if (documentFile == null) {
                            return new OperationResult(false, context.getString(R.string.message_delete_file_not_exist) + file.getPath());
                        }
                    }
                }
                AppLogger.info("Delete: " + parts.length);
            }
            if (documentFile != null && documentFile.delete()) {
                AppLogger.info("need Remove file in SDCard : " + documentFile.getUri().toString());
                deleteMediaStoreEntry(context.getContentResolver(), file);
                return new OperationResult(true, context.getString(R.string.message_delete_file_success));
            } else {
                return new OperationResult(false, context.getString(R.string.message_delete_file_failed));
            }
        } catch (Exception e) {
            AppLogger.error(e);
            return new OperationResult(false, context.getString(R.string.message_delete_file_failed));
        }
    }

    /**
     * Depth-first delete: children go before their parent, because a directory must be empty to be
     * removed. It stops at the first child that fails and returns false, leaving the rest in
     * place. Null or non-existent input gives false.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // The directory is now empty so delete it
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Copies a content URI into cache/cache_uri on an IO thread and reports the new absolute path,
     * or an error, on the main thread. The folder is wiped at the start of each call, so only the
     * latest copy survives and paths handed out earlier stop existing.
     */
    @SuppressLint("CheckResult")
    public static void copyUriToCache(Context context, Uri uri, String fullName, StringCallback callback) {
        File cacheDir = new File(DataManager.getInstance().getContext().getCacheDir().getAbsolutePath(), "cache_uri");
        if (cacheDir.exists()) {
            deleteRecursively(cacheDir);
        }
        if (!cacheDir.mkdirs()) {
            callback.onError("CANT CREATE CACHE DIR!");
            return;
        }

        String sharingPath = cacheDir.getAbsolutePath() + File.separatorChar + fullName;
        // fullName comes from outside, so a name such as "../x" that resolves outside cache_uri is
        // rejected before anything is written.
        if (!isInsideDirectory(cacheDir, new File(sharingPath))) {
            callback.onError("INVALID FILE NAME!");
            return;
        }
        if (new File(sharingPath).exists()) {
            sharingPath = FileUtils.getAvailablePath(sharingPath);
        }
        final String finalSharingPath = sharingPath;

        // A one-slot array lets the background lambda pass the IOException message to the
        // subscriber, which reads it only after the callable has returned. Exceptions other than
        // IOException reach onErrorReturn and become false, so onError then gets null.
        final String[] errorMessage = new String[1];

        DisposableManager.add(Observable.fromCallable(() -> {
            AppLogger.log("Sharing path : " + finalSharingPath);
            boolean result = false;
            BufferedInputStream inputStream = null;
            BufferedOutputStream outputStream = null;

            try {
                inputStream = new BufferedInputStream(FileUtils2.openInputStream(context, uri));
                // false opens the target for overwrite rather than append; bytes are copied in
                // 1024-byte chunks until read returns -1.
                outputStream = new BufferedOutputStream(new FileOutputStream(finalSharingPath, false));
                byte[] buf = new byte[1024];
                int length;
                while ((length = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, length);
                }
                result = true;
            } catch (IOException e) {
                AppLogger.error(e);
                errorMessage[0] = e.getMessage();

            } finally {
                try {
                    if(inputStream != null)
                        inputStream.close();
                    if(outputStream != null)
                        outputStream.close();
                } catch (IOException e) {
                    AppLogger.error(e);
                }
            }
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(throwable -> false).subscribe(result -> {
            if (result) {
                callback.onSuccess(finalSharingPath);
            } else {
                callback.onError(errorMessage[0]);
            }
        }));
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The trailing
     * separator keeps a sibling such as "/cache/cache_uri2" from passing as inside
     * "/cache/cache_uri".
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            AppLogger.error(e);
            return false;
        }
    }

    /**
     * Card paths on Lollipop and later go straight to the tree-based rename, which returns before
     * the name checks below. Other paths are checked for a valid name, an existing source and a
     * free target before File.renameTo runs, and the media scanner is updated only after a
     * successful rename.
     */
    public static OperationResult renameFile(Context context, String fileFrom, String newName) {
        if (FileUtils2.isOnSdCard(context, fileFrom) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppLogger.log("SDCard : " + fileFrom);
            if (FileUtils2.hasSdCardPermission(context)) {
                AppLogger.log("Has Permission");
                return FileUtils2.renameOnSdCard(context, newName, fileFrom);
            } else {
                return new OperationResult(false, context.getString(R.string.message_need_sdcard_access_permission));
            }
        }
        File fileInp = new File(fileFrom);

        if (!FileUtils.isValidFileName(newName)) {
            AppLogger.log("invalid name");
            return new OperationResult(false, context.getString(R.string.message_rename_failed_to) + newName);
        }

        if (!fileInp.exists()) {
            AppLogger.log("File From not exist");
            return new OperationResult(false, context.getString(R.string.lbl_file_does_not_exist));
        }
        try {
            File fileOut = new File(fileInp.getParent(), newName);
            // The target counts as taken when the exact name, its lower-case form, or a path
            // already known to the file repository exists. The lower-case check matters where the
            // filesystem ignores case, e.g. renaming "A.pdf" to "B.PDF" next to an existing
            // "b.pdf".
            if (fileOut.exists() || new File(fileInp.getParent(), newName.toLowerCase()).exists() || DataManager.getInstance().getFileRepository().containsFile(fileOut.getAbsolutePath())) {
                AppLogger.log("File To exist");
                return new OperationResult(false, context.getString(R.string.msg_file_exist));
            } else if (fileInp.renameTo(fileOut)) {
                MediaScanHelper.removeFile(context, fileInp.getPath());
                MediaScanHelper.scanFile(context, fileOut.getPath());
                AppLogger.log("rename successLoadData");
                return new OperationResult(true, context.getString(R.string.message_rename_success));
            } else {
                AppLogger.log("Can not rename");
                return new OperationResult(false, context.getString(R.string.message_rename_failed_to) + newName);
            }
        } catch (Exception e) {
            AppLogger.error(e);
            return new OperationResult(false, context.getString(R.string.message_rename_failed_to) + newName);
        }
    }

    /**
     * Internal storage is always at index 0; the card is added at index 1 only when a card root is
     * detected.
     */
    public static List<FileInfo> getStorageRoots(Context context) {
        List<FileInfo> localRoots = new ArrayList<>();
        localRoots.add(0, getInternalStorageInfo());
        if (isSdCardMounted(context)) {
            localRoots.add(1, getSdCardFolderInfo());
        }
        return localRoots;
    }

    /**
     * Same routing as renameFile: card paths on Lollipop and later need the stored tree and go
     * through deleteFileOnSdCard, while others use File.delete followed by removal from the media
     * scanner.
     */
    public static OperationResult deleteFile(Context context, FileInfo fileInfo) {
        File file = new File(fileInfo.getPath());
        if (FileUtils2.isOnSdCard(context, file.getPath()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (FileUtils2.hasSdCardPermission(context)) {
                return FileUtils2.deleteFileOnSdCard(context, file);
            } else {
                return new OperationResult(false, context.getString(R.string.message_need_sdcard_access_permission));
            }
        }
        if (file.exists() && file.delete()) {
            MediaScanHelper.removeFile(context, file.getAbsolutePath());
            return new OperationResult(true, context.getString(R.string.message_delete_file_success));
        }
        return new OperationResult(false, context.getString(R.string.message_delete_file_failed));
    }

    /**
     * Lists a folder as FileInfo entries, with readable subfolders first and readable files after,
     * each group sorted by the locale's Collator. A null, empty or missing path gives an empty
     * list.
     */
    public static ArrayList<FileInfo> listDirectory(Context context, String path) {
        ArrayList<FileInfo> listResult = new ArrayList<>();
        ArrayList<FileInfo> listFolderDirectory = new ArrayList<>();
        ArrayList<FileInfo> listFileDirectory = new ArrayList<>();
        if (path == null || path.isEmpty()) {
            return listResult;
        }
        File folder = new File(path);
        listResult.clear();

        if (folder.exists()) {
            String[] files = folder.list((dir, filename) -> {
                File checkFile = new File(dir, filename);
                return (checkFile.isFile() || checkFile.isDirectory()) && checkFile.canRead();
            });
            if (files != null) {
                for (String file : files) {
                    File current = new File(path, file);
                    FileInfo info = new FileInfo(current.getPath(), current.getName());
                    info.modifyTime = current.lastModified();
                    info.setDirectory(current.isDirectory());
                    // For folders, sizeFile holds the number of entries, not bytes; an unreadable
                    // folder, where listFiles returns null, gets 0.
                    if (current.isDirectory()) {
                        if (current.listFiles() != null) {
                            info.setSizeFile(current.listFiles().length);
                        } else {
                            info.setSizeFile(0);
                        }
                        listFolderDirectory.add(info);
                    } else {
                        info.sizeFile = current.length();
                        // Only supported files get type "0" and are queued in FileQueueManager;
                        // others are still listed.
                        if (FileUtils.isSupportedFile(current.getName())) {
                            info.setType("0");
                            FileQueueManager.getInstance().addFile(info);
                        }
                        listFileDirectory.add(info);
                    }
                }
            }
            Collections.sort(listFolderDirectory, (o1, o2) -> {
                if (o1 != null && o2 != null) {
                    return Collator.getInstance().compare(o1.getName(), o2.getName());
                }
                return 0;
            });
            Collections.sort(listFileDirectory, (o1, o2) -> {
                if (o1 != null && o2 != null) {
                    return Collator.getInstance().compare(o1.getName(), o2.getName());
                }
                return 0;
            });
            listResult.addAll(listFolderDirectory);
            listResult.addAll(listFileDirectory);
        }
        return listResult;
    }

    /**
     * Removes the MediaStore row by canonical path first. If nothing was deleted and the absolute
     * path differs, as when a symbolic link is in the path, the absolute form is tried as well.
     */
    @SuppressLint("ObsoleteSdkInt")
    private static void deleteMediaStoreEntry(ContentResolver resolver, File file) {
        String filePath;
        try {
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            filePath = file.getAbsolutePath();
        }
        Uri filesUri = MediaStore.Files.getContentUri("external");
        String queryString = MediaStore.Files.FileColumns.DATA + "=?";
        int deleted = resolver.delete(filesUri, queryString, new String[] {filePath});
        if(deleted == 0) {
            String originFilePath = file.getAbsolutePath();
            if(!originFilePath.equals(filePath)) {
                resolver.delete(filesUri, queryString, new String[] {originFilePath});
            }
        }
    }

    /**
     * Finds the removable card root and stores its last path segment as SDCARD_NAME for
     * getSdCardRelativePath. A path found by findExternalSdCardPath only updates SDCARD_NAME; the
     * returned value comes from the app-specific directories. Index 0 of getExternalFilesDirs is
     * primary storage, so entries from index 1 on are cut before "/Android/data/":
     * "/storage/ABCD-1234/Android/data/<pkg>/files" gives "/storage/ABCD-1234". Returns an empty
     * string when nothing qualifies or on any exception.
     */
    public static String getSdCardPath(Context context) {
        try {
            String realSdCardPath = findExternalSdCardPath();
            if (!realSdCardPath.isEmpty()) {
                File file = new File(realSdCardPath);
                if (file.length() != 0) {
                    // Get root path
                    try {
                        String[] rootParts = realSdCardPath.split("\\/");
                        PreferenceHelper.putString(context, "SDCARD_NAME", rootParts[rootParts.length - 1]);
                    } catch (Exception e) {
                        AppLogger.error(e);
                    }
                }
            }
            File[] files = ContextCompat.getExternalFilesDirs(context, null);
            if (files.length >= 2) {
                for (int i = 1; i < files.length; i++) {
                    if (files[i] != null) {
                        String path = files[i].getPath();
                        int iEndPathSdCard = path.indexOf("/Android/data/");
                        path = path.substring(0, iEndPathSdCard);

                        File file = new File(path);
                        // Only a prefix whose File.length() is non-zero is accepted; the first one
                        // found is returned.
                        if (file.length() != 0) {
                            // Get root path
                            try {
                                String[] rootParts = path.split("\\/");
                                PreferenceHelper.putString(context, "SDCARD_NAME", rootParts[rootParts.length - 1]);
                            } catch (Exception e) {
                                AppLogger.error(e);
                            }

                            return files[i].getPath().substring(0, iEndPathSdCard);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return "";
    }

    /**
     * Opens a file with the chooser when its MIME type is known. Otherwise a dialog asks how to
     * open it, and the chosen row index picks the type. Nothing happens when no URI could be
     * built.
     */
    public static void openFile(Context context, FileInfo fileInfo) {
        Uri uri = getShareUri(context, fileInfo.getPath());
        String mimeType = FileUtils.getMimeTypeFromName(fileInfo.getName());
        AppLogger.log("mimeType of item " + fileInfo.getName() + " : " + mimeType);
        if (uri == null) {
            return;
        }
        if (mimeType != null) {
            openWithChooser(context, uri, mimeType);
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle(R.string.action_open_as);
            builder.setItems(R.array.list_type_open_as, (dialog, which) -> {
                // Indices 0 to 3 map to text, image, audio and video, so the order of
                // R.array.list_type_open_as must match this switch.
                switch (which) {
                    case 0:
                        openWithChooser(context, uri, "text/plain");
                        break;

                    case 1:
                        openWithChooser(context, uri, "image/*");
                        break;
                    case 2:
                        openWithChooser(context, uri, "audio/*");
                        break;
                    case 3:
                        openWithChooser(context, uri, "video/*");
                        break;
                }
            });
            builder.setNegativeButton(R.string.action_cancel, null);
            builder.show();
        }
    }

    /**
     * Tries to load the PDF with PDFBox without a password, buffering in temp files rather than
     * memory. Only InvalidPasswordException counts as protected; a damaged or missing file gives
     * false.
     */
    public static boolean isPasswordProtected(String path) {
        try {
            com.tom_roush.pdfbox.pdmodel.PDDocument pdfDocument = com.tom_roush.pdfbox.pdmodel.PDDocument.load(new File(path), MemoryUsageSetting.setupTempFileOnly());
            pdfDocument.close();
            return false;
        } catch (Exception e) {
            return e instanceof com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
        }
    }

    /**
     * Needs room for twice the file plus the 524288000-byte margin; for a 100,000,000-byte file,
     * free space must exceed 724,288,000 bytes.
     */
    public static boolean hasEnoughSpaceToProcess(long fileSize) {
        return (fileSize * 2 + 524288000L) < getInternalFreeSpace();
    }

    /**
     * Integer division by 1024 truncates, so the total must be at least 102,401,024 bytes (100,001
     * × 1024) to exceed the limit; 102,400,000 bytes gives exactly 100,000 and passes.
     */
    public static boolean exceedsSizeLimit(List<FileInfo> listPath) {
        long totalSize = getTotalSize(listPath);
        return totalSize / 1024L > 100000L;
    }

    /**
     * Opens and closes the document with Pdfium using the given password; any exception, such as a
     * wrong password or an unreadable file, gives false.
     */
    public static boolean canOpenPdf(Context context, String pdfPath, String pdfPass) {
        boolean result = true;
        try {
            com.github.barteksc.pdfviewer.source.FileSource pdfFile = new com.github.barteksc.pdfviewer.source.FileSource(new File(pdfPath));
            PdfiumCore pdfiumCore = new PdfiumCore(context);
            pdfiumCore.closeDocument(pdfFile.createDocument(context, pdfiumCore, pdfPass));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Case-insensitive suffix match without the dot, so any name ending in "jpg", "png" or "jpeg"
     * matches.
     */
    public static boolean isImageFile(File file) {
        for (String imageExtension : IMAGE_EXTENSIONS) {
            if (file.getName().toLowerCase().endsWith(imageExtension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the tree URI, then tests it by creating a directory named after the current time
     * through the tree and checking with a plain File whether that directory appeared at the card
     * root. Appearance proves the grant points at the card root. The test directory is removed in
     * both outcomes, and TREE_URI is cleared when the check fails. If an exception is thrown the
     * URI stays saved and false is returned.
     */
    public static boolean verifyTreePermission(Context context, Uri treeUri) {
        PreferenceHelper.putString(context, "TREE_URI", treeUri.toString());
        try {
            String sdCardPath = getSdCardPath(context);
            String testFileName = String.valueOf(System.currentTimeMillis());
            DocumentFile root = DocumentFile.fromTreeUri(context, treeUri);
            root.createDirectory(testFileName);
            File testFile = new File(sdCardPath, testFileName);
            if (testFile.exists()) {
                root.findFile(testFileName).delete();
                AppLogger.log("Done");
                return true;
            } else {
                PreferenceHelper.putString(context, "TREE_URI", "");
                root.findFile(testFileName).delete();
                AppLogger.log("Failed");
                return false;
            }
        } catch (Exception e) {
            AppLogger.info("Error : " + Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * ACTION_VIEW through the chooser with the same permission flags as sharing; when starting it
     * fails, a toast reports that no app can handle the file.
     */
    public static void openWithChooser(Context context, Uri uri, String mimeType) {
        Intent intentView = new Intent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intentView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intentView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intentView.setAction(Intent.ACTION_VIEW);
        intentView.setDataAndType(uri, mimeType);
        try {
            context.startActivity(Intent.createChooser(
                    intentView,
                    context.getString(R.string.lbl_choose_app)));
        } catch (Exception e) {
            Toast.makeText(context, context.getText(R.string.message_not_handle_this_file), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when every path exists on disk; an empty list gives true and any exception false.
     */
    public static boolean allFilesExist(List<FileInfo> listPath) {
        try {
            for (int i = 0; i < listPath.size(); i++) {
                String path = listPath.get(i).getPath();
                if (!new File(path).exists()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Requires twice the file size to be below the value reported by
     * MemoryUtils.getAvailableMemory.
     */
    public static boolean hasRamForProcessing(Context context, long fileSize) {
        AppLogger.log("checkRAMWhenProcessFile: " + fileSize * 2 + " ==== " + MemoryUtils.getAvailableMemory(context));
        return fileSize * 2 < MemoryUtils.getAvailableMemory(context);
    }

    /**
     * Same test as hasEnoughSpace, with the values logged.
     */
    public static boolean hasMemoryForCreate(long fileSize) {
        AppLogger.log("checkMemoryWhenCreateFile: " + (fileSize + 524288000L) + " ==== " + getInternalFreeSpace());
        return (fileSize + 524288000L) < getInternalFreeSpace();
    }

    /**
     * Deletes top-level entries in "<primary storage>/temp" whose names contain "PDFBox";
     * File.delete does not remove non-empty folders, and nothing deeper is touched.
     */
    public static void deleteTempPdfBoxFiles() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "temp");
            if (dir.isDirectory()) {
                if (dir.exists()) {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++) {
                        if (children[i].contains("PDFBox")) {
                            new File(dir, children[i]).delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the newest image whose path contains the DCIM folder name followed later by today's
     * date as yyyyMMdd, and whose DATE_TAKEN lies within the last 10,000 ms. Only the first row,
     * newest by DATE_TAKEN, is deleted through deleteMediaFile.
     */
    public static void deleteLatestScreenshot(Activity activity) {
        String currentYearMonth = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        String[] projection = new String[]{
                "_data",
                MediaStore.Images.ImageColumns.DATE_TAKEN
        };
        String whereClause = MediaStore.Images.ImageColumns.DATA + " LIKE ? " +
                "AND " + MediaStore.Images.ImageColumns.DATE_TAKEN + " > ? ";
        String[] selectionArgs = new String[]{
                "%" + Environment.DIRECTORY_DCIM + "%" + currentYearMonth + "%",
                String.valueOf(System.currentTimeMillis() - 10000)
        };

        String orderBy = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC ";
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                whereClause, selectionArgs, orderBy);
        if (cursor != null && cursor.moveToFirst()) {
            DatabaseUtils.dumpCursor(cursor);
            String realPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            AppLogger.log("RealPath : " + realPath);
            FileUtils2.deleteMediaFile(activity, new File(realPath));
        } else {
            AppLogger.log("Empty data!");
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    public static void shareFiles(Context context, List<String> selections) {
        if (selections.size() == 0) {
            return;
        }
        if (selections.size() == 1) {
            FileUtils2.shareFile(context, selections.get(0));
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> files = new ArrayList<>();
            for (String path : selections) {
                Uri uri = getShareUri(context, path);
                if (uri != null)
                    files.add(uri);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setType("*/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.lbl_choose_app)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
