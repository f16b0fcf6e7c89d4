// Stand-in for OpenCV's Android loader (org.opencv.android.LoaderCallbackInterface): the callback the
// scan screen gives the loader. The scan's image work needs no native OpenCV (lib.vision.core.ImageProcessor).
package org.opencv.android;

public interface LoaderCallbackInterface {

    int SUCCESS = 0;

    void onManagerConnected(int status);
}
