/*
 * Maps one element, whose category attribute and text body are both optional, into category and
 * text, so either can end up null. The object can be passed on as a Parcelable or through Java
 * serialization. Parcel reads follow the write order: category first, then text.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * An optional shop info text with its category: &lt;... category="c"&gt;text&lt;/...&gt;.
 */
@Root(strict = false)
public class ShopOptionalInfoText implements Parcelable, Serializable {
    @Attribute(name = "category", required = false)
    public String category;
    @Text(required = false)
    public String text;

    public ShopOptionalInfoText() {
    }

    /**
     * Reads category before text, the same order writeToParcel writes them; a mismatch would swap
     * the two strings.
     */
    protected ShopOptionalInfoText(Parcel in) {
        category = in.readString();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(text);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ShopOptionalInfoText> CREATOR = new Creator<ShopOptionalInfoText>() {
        public ShopOptionalInfoText createFromParcel(Parcel in) { return new ShopOptionalInfoText(in); }

        public ShopOptionalInfoText[] newArray(int size) { return new ShopOptionalInfoText[size]; }
    };
}
