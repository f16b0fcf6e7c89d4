// Stand-in for the maker's setup helper (lib.sdk.core.setup.SdkInitializer, not served): prepares
// pdfbox-android's resources (fonts, glyph lists) before the scan screen's pages are written to a PDF.
package lib.sdk.core.setup;

import android.content.Context;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Context context) {
        if (!PDFBoxResourceLoader.isReady()) {
            PDFBoxResourceLoader.init(context.getApplicationContext());
        }
    }
}
