// Stand-in for pdfium-android's com.shockwave.pdfium.PdfDocument (its native renderer cannot run on the JVM):
// an opened document, holding the page sizes that PdfiumCore read from the file.
package com.shockwave.pdfium;

import android.graphics.RectF;

public class PdfDocument {

    /** Page widths and heights in PDF points (1/72 inch), as displayed (rotation applied). */
    final float[] pageWidths;
    final float[] pageHeights;

    PdfDocument(float[] pageWidths, float[] pageHeights) {
        this.pageWidths = pageWidths;
        this.pageHeights = pageHeights;
    }

    public static class Meta {
    }

    public static class Bookmark {
    }

    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
