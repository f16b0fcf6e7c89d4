// Stand-in for the maker's page clean-up (lib.vision.core.ImageProcessor, OpenCV-based, not served):
// turns a photographed page into grey levels and stretches its contrast, in plain Java.
package lib.vision.core;

import android.graphics.Bitmap;

public final class ImageProcessor {

    /** Share of the darkest and of the lightest pixels clipped before the contrast is stretched. */
    private static final float CLIP = 0.01f;

    private ImageProcessor() {
    }

    /**
     * Returns a new grey page of the same size: luminance of each pixel, then the levels between the
     * darkest and lightest 1% spread over 0..255, so paper turns white and ink dark.
     */
    public static Bitmap process(Bitmap source) {
        if (source == null) {
            throw new IllegalArgumentException("No image to process");
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] histogram = new int[256];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int grey = (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000;
            pixels[i] = grey;
            histogram[grey]++;
        }

        int clip = (int) (pixels.length * CLIP);
        int low = 0;
        for (int sum = 0; low < 255 && (sum += histogram[low]) <= clip; ) {
            low++;
        }
        int high = 255;
        for (int sum = 0; high > 0 && (sum += histogram[high]) <= clip; ) {
            high--;
        }

        int[] levels = new int[256];
        for (int g = 0; g < 256; g++) {
            int v = high > low ? (g - low) * 255 / (high - low) : g;
            levels[g] = Math.max(0, Math.min(255, v));
        }
        for (int i = 0; i < pixels.length; i++) {
            int v = levels[pixels[i]];
            pixels[i] = 0xff000000 | (v << 16) | (v << 8) | v;
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
