// Stand-in for pdfium-android's com.shockwave.pdfium.PdfPasswordException (its native renderer cannot run
// on the JVM): thrown when a document needs a password that is missing or wrong.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {

    public PdfPasswordException() {
        super();
    }

    public PdfPasswordException(String detailMessage) {
        super(detailMessage);
    }
}
