/*
 * Holds the crop settings as public fields with defaults and carries them across the intent as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order.
 * guidelines and requestSizeOptions travel as enum ordinals, and outputFormat travels as its name.
 */
package com.obralix.app.ui.cropper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings handed from {@link CropImage.ActivityBuilder} to the crop screen. Pages are written as PNG
 * by default, so a cropped page keeps the "pdf_page_<id>.png" name the scan screen reads back.
 */
public class CropImageOptions implements Parcelable {

    public CropImageView.CropGuidelines guidelines = CropImageView.CropGuidelines.ON_TOUCH;
    public boolean autoZoomEnabled = true;
    /** Share of the image left outside the crop window on each side when the window is reset. */
    public float windowPaddingRatio = 0.1f;
    public boolean skipCrop = false;
    public Uri outputUri = null;
    public Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.PNG;
    /**
     * Bitmap.compress ignores the quality for lossless PNG, so this only matters when another
     * format is chosen.
     */
    public int outputQuality = 90;
    /**
     * A width and height of 0 make the crop view's resize return the cropped bitmap unchanged.
     */
    public int reqWidth = 0;
    public int reqHeight = 0;
    public CropImageView.RequestSizeOptions requestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_INSIDE;
    public Rect initialCropRect = null;
    public int initialRotation = -1;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        // Rebuilt from the ordinal, which depends on the order of the enum constants being the
        // same when written and when read.
        guidelines = CropImageView.CropGuidelines.values()[in.readInt()];
        autoZoomEnabled = in.readByte() != 0;
        windowPaddingRatio = in.readFloat();
        skipCrop = in.readByte() != 0;
        outputUri = in.readParcelable(Uri.class.getClassLoader());
        // Looked up by name, so a change in the order of CompressFormat constants does not affect
        // it.
        outputFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputQuality = in.readInt();
        reqWidth = in.readInt();
        reqHeight = in.readInt();
        requestSizeOptions = CropImageView.RequestSizeOptions.values()[in.readInt()];
        initialCropRect = in.readParcelable(Rect.class.getClassLoader());
        initialRotation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guidelines.ordinal());
        dest.writeByte((byte) (autoZoomEnabled ? 1 : 0));
        dest.writeFloat(windowPaddingRatio);
        dest.writeByte((byte) (skipCrop ? 1 : 0));
        dest.writeParcelable(outputUri, flags);
        // Written as the name that valueOf reads back in the Parcel constructor.
        dest.writeString(outputFormat.name());
        dest.writeInt(outputQuality);
        dest.writeInt(reqWidth);
        dest.writeInt(reqHeight);
        dest.writeInt(requestSizeOptions.ordinal());
        dest.writeParcelable(initialCropRect, flags);
        dest.writeInt(initialRotation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
