/*
 * Hands a PDF at a path to the system print framework by wrapping it in a print document adapter.
 * The print manager calls onLayout first, which reports the document's name and type but no page
 * count, and then onWrite, which copies the file's bytes unchanged into the destination in 8 KB
 * chunks. Both callbacks check the cancellation signal they are given, and the File made once at
 * the start is the only state they share.
 */
package com.obralix.app.util.pdf;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.utils.AppLogger;

/**
 * Sends a PDF file to Android's print manager; the file is streamed to the print service as it is.
 */
public class PdfPrinter {

    public static void print(Context context, String path) {
        final File file = new File(path);
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // Without a print service there is nothing to hand the job to, so the call ends quietly
        // and no dialog opens.
        if (printManager == null) return;
        printManager.print(file.getName(), new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                 CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                // The second argument tells the framework whether the layout changed; it is true
                // whenever the new attributes differ from the old ones, including a first layout
                // where the old attributes are null.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(file.getName())
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .build(), !newAttributes.equals(oldAttributes));
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                                CancellationSignal cancellationSignal, WriteResultCallback callback) {
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // The loop ends at end of file or as soon as cancellation is seen, so a
                    // cancelled job stops part way through.
                    while ((read = in.read(buffer)) != -1 && !cancellationSignal.isCanceled()) {
                        out.write(buffer, 0, read);
                    }
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                    } else {
                        // The pages argument is not consulted: each finished write reports all
                        // pages.
                        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                    }
                } catch (IOException e) {
                    // An unreadable file or a broken destination is logged, then reported as
                    // failed with the exception's message.
                    AppLogger.error(e);
                    callback.onWriteFailed(e.getMessage());
                }
            }
        }, null);
    }
}
