/*
 * Carries the count of the points that expire soonest and their expiration date, parsed from a
 * point_newest_expiration element and passed between components as a Parcelable. A missing element
 * leaves the count at 0 and the date null.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The points that expire first, and when.
 */
@Root(name = "point_newest_expiration", strict = false)
public class PointNewestExpiration implements Parcelable {
    @Element(name = "point_count", required = false)
    public int pointCount;
    @Element(name = "point_expiration_date", required = false)
    public String pointExpirationDate;

    public PointNewestExpiration() {
    }

    /**
     * Mirrors writeToParcel: the int first, then the string; changing one order without the other
     * breaks the round trip.
     */
    protected PointNewestExpiration(Parcel in) {
        pointCount = in.readInt();
        pointExpirationDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pointCount);
        dest.writeString(pointExpirationDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PointNewestExpiration> CREATOR = new Creator<PointNewestExpiration>() {
        public PointNewestExpiration createFromParcel(Parcel in) { return new PointNewestExpiration(in); }

        public PointNewestExpiration[] newArray(int size) { return new PointNewestExpiration[size]; }
    };
}
