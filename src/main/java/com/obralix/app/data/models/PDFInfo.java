/*
 * Parcelable description of a PDF to open, built from one of three sources: a FileInfo, a content
 * URI with a display name, or a bare link URI. The type field records which source was used and
 * decides which other fields are set. The last two sources are flagged as opened from a
 * third-party app. Writing and reading the Parcel must use the same field order.
 */
package com.obralix.app.data.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PDFInfo implements Parcelable {

    /**
     * Parcelable needs this static CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Creator<PDFInfo> CREATOR = new Creator<PDFInfo>() {
        @Override
        public PDFInfo createFromParcel(Parcel in) {
            return new PDFInfo(in);
        }

        @Override
        public PDFInfo[] newArray(int size) {
            return new PDFInfo[size];
        }
    };
    private String type;
    private FileInfo fileInfo;
    private Uri uri;
    private boolean isEncrypted;
    private String password;
    private String path;
    private String displayName;

    private boolean isOpenFromThirdApp = false;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side corrupts
     * every later field.
     */
    public PDFInfo(Parcel in) {
        type = in.readString();
        // FileInfo travels by Java serialization. It is null for URI and LINK instances and comes
        // back as null.
        fileInfo = (FileInfo) in.readSerializable();
        uri = in.readParcelable(Uri.class.getClassLoader());
        isEncrypted = in.readInt() != 0;
        password = in.readString();
        path = in.readString();
        displayName = in.readString();
        isOpenFromThirdApp = in.readInt() != 0;
    }

    public PDFInfo(FileInfo fileInfo) {
        // The encrypted flag is copied from isPassword. A null path becomes empty, so this type
        // never has a null path.
        type = TYPE.PHYSIC_FILE;
        this.fileInfo = fileInfo;
        this.isEncrypted = fileInfo.getIsPassword();
        this.path = fileInfo.getPath() != null ? fileInfo.getPath() : "";
        this.displayName = fileInfo.getName();
    }

    public PDFInfo(Uri uri, String displayName) {
        // The path comes from uri.getPath(), which may be null.
        type = TYPE.URI;
        this.uri = uri;
        this.isEncrypted = false;
        this.displayName = displayName;
        this.path = uri.getPath();

        isOpenFromThirdApp = true;
    }

    public PDFInfo(Uri uri) {
        // Neither path nor display name is set, so both stay null for this type.
        type = TYPE.LINK;
        this.uri = uri;
        this.isEncrypted = false;
        isOpenFromThirdApp = true;
    }

    public String getDisplayName() {
        return displayName;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public String getPassword() {
        return password;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public boolean isOpenFromThirdApp() {
        return isOpenFromThirdApp;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    /**
     * Returns this so the call can be chained onto a constructor.
     */
    public PDFInfo setOpenFromThirdApp(boolean openFromThirdApp) {
        isOpenFromThirdApp = openFromThirdApp;
        return this;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same field order as the Parcel constructor. Booleans are written as 1 or 0.
        dest.writeString(type);
        dest.writeSerializable(fileInfo);
        dest.writeParcelable(uri, flags);
        dest.writeInt(isEncrypted ? 1 : 0);
        dest.writeString(password);
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeInt(isOpenFromThirdApp ? 1 : 0);
    }

    /**
     * The values stored in type, one per constructor source.
     */
    public static class TYPE {
        public static final String PHYSIC_FILE = "physic_file";
        public static final String URI = "uri";
        public static final String LINK = "link";
    }
}
