/*
 * A menu entry whose layer is kept in a field, so getLayer returns it. The subclasses set the
 * layer in their constructors. The layer is parcelled as an int right after the base class's three
 * strings.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;

/**
 * A menu entry whose layer is kept with it.
 */
public class MenuData extends AbstractMenuData {
    public int layer;

    public MenuData() {
    }

    /**
     * The layer must be read after super has read id, name and image, to match the order in
     * writeToParcel.
     */
    protected MenuData(Parcel in) {
        super(in);
        layer = in.readInt();
    }

    @Override
    public int getLayer() { return layer; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(getLayer());
    }

    public static final Creator<MenuData> CREATOR = new Creator<MenuData>() {
        public MenuData createFromParcel(Parcel in) { return new MenuData(in); }

        public MenuData[] newArray(int size) { return new MenuData[size]; }
    };
}
