// Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader): no native library is loaded,
// as the scan's page clean-up (lib.vision.core.ImageProcessor) is plain Java; both ways report success.
package org.opencv.android;

import android.content.Context;

public final class OpenCVLoader {

    public static final String OPENCV_VERSION_3_0_0 = "3.0.0";

    private OpenCVLoader() {
    }

    /** The library "inside the package": always ready. */
    public static boolean initDebug() {
        return true;
    }

    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        callback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        return true;
    }
}
