/*
 * Builds the intent that opens CropImageActivity with a source uri and CropImageOptions, and
 * unpacks the CropImageResult that screen sends back. ActivityBuilder collects options through
 * chained setters. getIntent nests the source and options in one bundle, and start launches it
 * with request code 203. A caller's onActivityResult should match that code before calling
 * getActivityResult. CropImageResult carries a CropResult across the intent as a Parcelable.
 */
package com.obralix.app.ui.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.obralix.app.ui.scan.activity.crop.CropImageActivity;

/**
 * Starts the crop screen (CropImageActivity, request 203) and reads its result back.
 */
public final class CropImage {

    /**
     * The code passed to startActivityForResult by start, and the one callers match in
     * onActivityResult.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result the crop screen put in its result intent, or null when there is none. */
    public static CropImageResult getActivityResult(Intent data) {
        return data != null ? (CropImageResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
    }

    public static final class ActivityBuilder {

        private final Uri source;
        /**
         * Every field that no setter touches keeps its default from CropImageOptions.
         */
        private final CropImageOptions options = new CropImageOptions();

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.CropGuidelines guidelines) {
            options.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            options.autoZoomEnabled = autoZoomEnabled;
            return this;
        }

        public Intent getIntent(Context context) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", source);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            Intent intent = new Intent(context, CropImageActivity.class);
            // The source and options travel inside one bundle, not as separate extras, so the crop
            // screen has to read them from that bundle under the same keys.
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The crop result as it travels in the result intent. */
    public static class CropImageResult extends CropImageView.CropResult implements Parcelable {

        public CropImageResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                               int rotation, Rect wholeImageRect, int sampleSize) {
            super(originalUri, uri, error, cropPoints, cropRect, rotation, wholeImageRect, sampleSize);
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, so changing either one
         * means changing the other.
         */
        protected CropImageResult(Parcel in) {
            super(in.readParcelable(Uri.class.getClassLoader()),
                    in.readParcelable(Uri.class.getClassLoader()),
                    (Exception) in.readSerializable(),
                    in.createFloatArray(),
                    in.readParcelable(Rect.class.getClassLoader()),
                    in.readInt(),
                    in.readParcelable(Rect.class.getClassLoader()),
                    in.readInt());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            // The error may be null, for example for a crop that succeeded.
            dest.writeSerializable(error);
            dest.writeFloatArray(cropPoints);
            dest.writeParcelable(cropRect, flags);
            dest.writeInt(rotation);
            dest.writeParcelable(wholeImageRect, flags);
            dest.writeInt(sampleSize);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by Android to rebuild the result from the intent's parcel, through the Parcel
         * constructor.
         */
        public static final Creator<CropImageResult> CREATOR = new Creator<CropImageResult>() {
            @Override
            public CropImageResult createFromParcel(Parcel in) {
                return new CropImageResult(in);
            }

            @Override
            public CropImageResult[] newArray(int size) {
                return new CropImageResult[size];
            }
        };
    }
}
