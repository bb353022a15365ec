/*
 * Holds one memo image's fields and implements Parcelable so it can be carried in Intents and
 * Bundles. The Parcel constructor must read the fields in exactly the order `writeToParcel` writes
 * them: the int id, the path, the thumbnail path, the update time, then the flag as an int. A new
 * field must be added at the same position in both places, or every later field reads back
 * shifted.
 */
package com.seldedex.measarnote.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One memo image row: its id, image and thumbnail paths, update time ("yyyy/MM/dd HH:mm:ss") and
 * whether it may be edited (samples may not).
 */
public class MemoImage implements Parcelable {
    private int imageId;
    private String path;
    private String thumbnailPath;
    private String updateTime;
    private boolean editable;

    public MemoImage() {
    }

    /**
     * Strings written as null read back as null.
     */
    private MemoImage(Parcel in) {
        imageId = in.readInt();
        path = in.readString();
        thumbnailPath = in.readString();
        updateTime = in.readString();
        // The flag is stored as 1 or 0; any nonzero value reads back as true.
        editable = in.readInt() != 0;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageId);
        dest.writeString(path);
        dest.writeString(thumbnailPath);
        dest.writeString(updateTime);
        dest.writeInt(editable ? 1 : 0);
    }

    /**
     * Android looks up the public static field named CREATOR to rebuild these objects from a
     * Parcel.
     */
    public static final Creator<MemoImage> CREATOR = new Creator<MemoImage>() {
        @Override
        public MemoImage createFromParcel(Parcel source) {
            return new MemoImage(source);
        }

        @Override
        public MemoImage[] newArray(int size) {
            // The new array's elements are all null.
            return new MemoImage[size];
        }
    };
}
