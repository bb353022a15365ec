/*
 * Sets layer to 2 in the no-argument constructor, which Simple XML uses for each menu element. An
 * instance read from a Parcel takes its layer from the parcel instead.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;

import org.simpleframework.xml.Root;

/**
 * A layer-2 menu entry.
 */
@Root(name = "menu", strict = false)
public class MenuL2Data extends MenuData {
    public MenuL2Data() {
        layer = 2;
    }

    protected MenuL2Data(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds a MenuL2Data, so unparcelled entries keep their layer-2 type.
     */
    public static final Creator<MenuL2Data> CREATOR = new Creator<MenuL2Data>() {
        public MenuL2Data createFromParcel(Parcel in) { return new MenuL2Data(in); }

        public MenuL2Data[] newArray(int size) { return new MenuL2Data[size]; }
    };
}
