/*
 * Downloads one URI to a file in the default PDF download directory on a background thread and
 * reports the outcome to a weakly held callback on the main thread. doInBackground picks a free
 * file name, creates the file, copies the response body into it, and returns a PDFInfo, or null
 * after deleting the file on any failure. onPreExecute and onPostExecute turn that into onStart,
 * then onSuccess or onError.
 */
package com.obralix.app.services;

import android.net.Uri;
import android.os.AsyncTask;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.data.models.PDFInfo;
import com.obralix.app.util.FileUtils;
import com.obralix.app.util.UrlUtils;
import com.obralix.app.util.storage.DownloadDirectory;

import common.utils.AppLogger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<Uri, Void, PDFInfo> {
    /**
     * Held weakly so a running download does not keep the callback's owner alive; each use
     * re-reads the reference and skips the call once it has been cleared.
     */
    private WeakReference<DownloadCallback> callbackRef;

    public DownloadTask(DownloadCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected PDFInfo doInBackground(Uri... uris) {
        // Only the first URI is downloaded; any further arguments are ignored.
        String url = uris[0].toString();
        String fileName = UrlUtils.getFileNameFromUrl(url);

        File dir = new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT);
        if(!dir.exists() && !dir.mkdirs())
            return null;

        File file = new File(dir.getPath(), fileName);
        // An existing file of the same name is never overwritten: FileUtils.getAvailablePath
        // supplies a different path to write to instead.
        if(file.exists()){
            String pathExt = FileUtils.getAvailablePath(file.getPath());
            file = new File(pathExt);
        }

        try{
            AppLogger.log("Download to file : " + file.getName() + "\nin path:" + file.getAbsolutePath());

            // A file that cannot be created yields null, which onPostExecute reports through
            // onError.
            if (!file.createNewFile())
                return null;

            URLConnection connection = new URL(url).openConnection();
            int lengthOfFile = connection.getContentLength();

            // A declared length of zero leaves nothing to copy, so the empty file just created is
            // removed. An unknown length (-1) goes on to the copy loop.
            if(lengthOfFile == 0) {
                file.delete();
                return null;
            }

            DataInputStream input = new DataInputStream(connection.getInputStream());
            DataOutputStream output = null;
            try {
                output = new DataOutputStream(new FileOutputStream(file, false));
                byte[] buffer = new byte[8192];
                // Without a content length (-1, as in a chunked answer) the body is read to its end.
                int remaining = lengthOfFile > 0 ? lengthOfFile : Integer.MAX_VALUE;
                while (remaining > 0) {
                    // Each read is capped by what is still expected. For a 20000-byte body the
                    // reads are 8192, 8192 and then at most 3616, after which remaining reaches 0
                    // and the loop ends.
                    int read = input.read(buffer, 0, Math.min(buffer.length, remaining));
                    if (read == -1 && lengthOfFile < 0)
                        break;
                    // A body shorter than its declared length ends here; the EOFException is
                    // caught below, which deletes the partial file.
                    if (read == -1)
                        throw new EOFException();
                    output.write(buffer, 0, read);
                    if (lengthOfFile > 0)
                        remaining -= read;
                }
                output.flush();
            } finally {
                input.close();
                if (output != null)
                    output.close();
            }

            FileInfo fileInfo = new FileInfo(file);
            fileInfo.setType("0");

            AppLogger.log("Download file success : " + file.getName());
            return new PDFInfo(fileInfo);

        } catch (IOException e) {
            AppLogger.error(e);
            // The empty or partly written file is removed, and execution falls through to return
            // null.
            file.delete();
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callbackRef.get() != null)
            callbackRef.get().onStart();
    }

    @Override
    protected void onPostExecute(PDFInfo pdfInfo) {
        AppLogger.log("");
        // Runs on the main thread. A null result from doInBackground, for any reason, becomes an
        // onError call.
        if (callbackRef.get() != null) {
            if (pdfInfo != null) {
                AppLogger.log("");
                callbackRef.get().onSuccess(pdfInfo);
            } else
                callbackRef.get().onError(new Exception("1"));
        }
    }

    public interface DownloadCallback {
        void onStart();
        void onSuccess(PDFInfo pdfInfo);
        void onError(Exception error);
    }
}
