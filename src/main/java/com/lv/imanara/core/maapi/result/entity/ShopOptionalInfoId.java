/*
 * Maps one element, whose category attribute and text body are both optional, into category and
 * id, so either can end up null. The object can be passed on as a Parcelable or through Java
 * serialization. Parcel reads follow the write order: category first, then id.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * An optional shop info id with its category: &lt;... category="c"&gt;id&lt;/...&gt;.
 */
@Root(strict = false)
public class ShopOptionalInfoId implements Parcelable, Serializable {
    @Attribute(name = "category", required = false)
    public String category;
    @Text(required = false)
    public String id;

    public ShopOptionalInfoId() {
    }

    /**
     * Reads category before id, the same order writeToParcel writes them; a mismatch would swap
     * the two strings.
     */
    protected ShopOptionalInfoId(Parcel in) {
        category = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(id);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ShopOptionalInfoId> CREATOR = new Creator<ShopOptionalInfoId>() {
        public ShopOptionalInfoId createFromParcel(Parcel in) { return new ShopOptionalInfoId(in); }

        public ShopOptionalInfoId[] newArray(int size) { return new ShopOptionalInfoId[size]; }
    };
}
