// Stand-in for OpenCV's Android loader (org.opencv.android.BaseLoaderCallback): default handling of the
// loader's answer, which here only logs a status other than SUCCESS (no manager app to install).
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

    protected Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            Log.w("OpenCV", "OpenCV loader status " + status);
        }
    }
}
