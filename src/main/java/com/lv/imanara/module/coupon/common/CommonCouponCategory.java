/*
 * Describes one coupon tab by id, name and order, compared by value and passed as a Parcelable.
 * The parcel carries id, name and order in that sequence on both sides, so a new field must be
 * added to the write and to the read at the same place. All three fields take part in equals and
 * hashCode.
 */
package com.lv.imanara.module.coupon.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A tab of the common coupon list: a coupon category, or the downloaded coupons
 * (CommonCouponRepository.DOWNLOAD_CATEGORY_ID).
 */
public class CommonCouponCategory implements Parcelable {
    private final String id;
    private final String name;
    private final int order;

    public CommonCouponCategory(String id, String name, int order) {
        this.id = id;
        this.name = name;
        this.order = order;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public int getOrder() { return order; }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false without a separate check.
        if (!(o instanceof CommonCouponCategory)) return false;
        CommonCouponCategory other = (CommonCouponCategory) o;
        return order == other.order && Objects.equals(id, other.id) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() { return Objects.hash(id, name, order); }

    @Override
    public String toString() { return "CommonCouponCategory{" + id + ", " + name + ", " + order + "}"; }

    /**
     * Mirrors writeToParcel read for read; reading order before name would break every restored
     * tab.
     */
    protected CommonCouponCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
        order = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(order);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<CommonCouponCategory> CREATOR = new Creator<CommonCouponCategory>() {
        public CommonCouponCategory createFromParcel(Parcel in) { return new CommonCouponCategory(in); }

        public CommonCouponCategory[] newArray(int size) { return new CommonCouponCategory[size]; }
    };
}
