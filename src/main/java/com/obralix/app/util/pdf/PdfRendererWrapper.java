/*
 * Thin wrapper around the platform PdfRenderer for a file descriptor that reports a page count and
 * closes the renderer.
 */
package com.obralix.app.util.pdf;

import android.annotation.TargetApi;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

@TargetApi(21)
public class PdfRendererWrapper {
    PdfRenderer renderer;

    public PdfRendererWrapper(ParcelFileDescriptor fileDescriptor) throws IOException {
        this.renderer = new PdfRenderer(fileDescriptor);
    }

    /**
     * Any exception from the renderer, such as after close, is printed and reported as 0 pages.
     */
    public int getPageCount() {
        try {
            return renderer.getPageCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void close() {
        renderer.close();
    }
}
