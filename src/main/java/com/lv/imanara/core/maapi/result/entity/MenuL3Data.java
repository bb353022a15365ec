/*
 * Sets layer to 3 in the no-argument constructor, which Simple XML uses for each menu element. An
 * instance read from a Parcel takes its layer from the parcel instead.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;

import org.simpleframework.xml.Root;

/**
 * A layer-3 menu entry.
 */
@Root(name = "menu", strict = false)
public class MenuL3Data extends MenuData {
    public MenuL3Data() {
        layer = 3;
    }

    protected MenuL3Data(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds a MenuL3Data, so unparcelled entries keep their layer-3 type.
     */
    public static final Creator<MenuL3Data> CREATOR = new Creator<MenuL3Data>() {
        public MenuL3Data createFromParcel(Parcel in) { return new MenuL3Data(in); }

        public MenuL3Data[] newArray(int size) { return new MenuL3Data[size]; }
    };
}
