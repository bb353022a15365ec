/*
 * Sets layer to 1 in the no-argument constructor, which Simple XML uses for each menu element. An
 * instance read from a Parcel takes its layer from the parcel instead.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;

import org.simpleframework.xml.Root;

/**
 * A layer-1 menu entry.
 */
@Root(name = "menu", strict = false)
public class MenuL1Data extends MenuData {
    public MenuL1Data() {
        layer = 1;
    }

    protected MenuL1Data(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds a MenuL1Data, so unparcelled entries keep their layer-1 type.
     */
    public static final Creator<MenuL1Data> CREATOR = new Creator<MenuL1Data>() {
        public MenuL1Data createFromParcel(Parcel in) { return new MenuL1Data(in); }

        public MenuL1Data[] newArray(int size) { return new MenuL1Data[size]; }
    };
}
