/*
 * Holds one row of point history read from a point_history XML element and lets it travel between
 * Android components as a Parcelable. Simple XML fills the four fields by element name and skips
 * unknown elements because strict is false, so an absent element leaves an int at 0 and a string
 * null. The parcel constructor must read the fields in exactly the order writeToParcel writes
 * them.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One point history row: when, what kind, for what and how many points.
 */
@Root(name = "point_history", strict = false)
public class PointHistory implements Parcelable {
    @Element(name = "point_type", required = false)
    public int pointType;
    @Element(name = "point_count", required = false)
    public int pointCount;
    @Element(name = "point_target", required = false)
    public String pointTarget;
    @Element(name = "point_createddate", required = false)
    public String pointCreateddate;

    public PointHistory() {
    }

    /**
     * Reads two ints and then two strings, the same order writeToParcel uses; reordering one
     * method without the other mixes the fields up.
     */
    protected PointHistory(Parcel in) {
        pointType = in.readInt();
        pointCount = in.readInt();
        pointTarget = in.readString();
        pointCreateddate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pointType);
        dest.writeInt(pointCount);
        dest.writeString(pointTarget);
        dest.writeString(pointCreateddate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<PointHistory> CREATOR = new Creator<PointHistory>() {
        public PointHistory createFromParcel(Parcel in) { return new PointHistory(in); }

        public PointHistory[] newArray(int size) { return new PointHistory[size]; }
    };
}
