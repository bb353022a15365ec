/*
 * Extends the menu entry with five optional detail strings and sets layer 4 for XML-built
 * instances. The parcel holds the base id, name and image, then the layer int, then explain,
 * price, imageL, linkText and linkUrl. The Parcel constructor reads them back in that same order.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A layer-4 menu entry: the detail with its text, price, large image and link.
 */
@Root(name = "menu", strict = false)
public class MenuL4Data extends MenuData {
    @Element(name = "explain", required = false)
    public String explain;
    @Element(name = "price", required = false)
    public String price;
    @Element(name = "image_l", required = false)
    public String imageL;
    @Element(name = "link_text", required = false)
    public String linkText;
    @Element(name = "link_url", required = false)
    public String linkUrl;

    public MenuL4Data() {
        layer = 4;
    }

    /**
     * super(in) consumes the three base strings and the layer, so the five detail strings must
     * follow in exactly the order writeToParcel writes them. Any reordering shifts every later
     * field.
     */
    protected MenuL4Data(Parcel in) {
        super(in);
        explain = in.readString();
        price = in.readString();
        imageL = in.readString();
        linkText = in.readString();
        linkUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base strings and the layer first; the detail strings have to come after them.
        super.writeToParcel(dest, flags);
        dest.writeString(explain);
        dest.writeString(price);
        dest.writeString(imageL);
        dest.writeString(linkText);
        dest.writeString(linkUrl);
    }

    public static final Creator<MenuL4Data> CREATOR = new Creator<MenuL4Data>() {
        public MenuL4Data createFromParcel(Parcel in) { return new MenuL4Data(in); }

        public MenuL4Data[] newArray(int size) { return new MenuL4Data[size]; }
    };
}
