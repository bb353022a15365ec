/*
 * Describes one benefit tab by id, display name and order, compared by value and passed between
 * components as a Parcelable. The parcel writes and reads id, name, then order in the same
 * sequence, so both sides must change together. Equality and the hash use all three fields, so two
 * tabs with the same id but different names count as different.
 */
package com.lv.imanara.module.benefits;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A tab of the benefit list: a benefit category, or the shop benefits (CATEGORY_ID_SHOP_BENEFIT).
 */
public class BenefitCategory implements Parcelable {
    static final String CATEGORY_ID_SHOP_BENEFIT = "CATEGORY_ID_SHOP_BENEFIT";

    private final String id;
    private final String name;
    private final int order;

    public BenefitCategory(String id, String name, int order) {
        this.id = id;
        this.name = name;
        this.order = order;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public int getOrder() { return order; }

    /**
     * Matches on id alone; a null id gives false because equals is called on the constant.
     */
    public boolean isShopBenefitCategory() {
        return CATEGORY_ID_SHOP_BENEFIT.equals(id);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BenefitCategory)) return false;
        BenefitCategory other = (BenefitCategory) o;
        return order == other.order && Objects.equals(id, other.id) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() { return Objects.hash(id, name, order); }

    @Override
    public String toString() { return "BenefitCategory{" + id + ", " + name + ", " + order + "}"; }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; swapping two reads would mix
     * up id and name.
     */
    protected BenefitCategory(Parcel in) {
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

    public static final Creator<BenefitCategory> CREATOR = new Creator<BenefitCategory>() {
        public BenefitCategory createFromParcel(Parcel in) { return new BenefitCategory(in); }

        public BenefitCategory[] newArray(int size) { return new BenefitCategory[size]; }
    };
}
