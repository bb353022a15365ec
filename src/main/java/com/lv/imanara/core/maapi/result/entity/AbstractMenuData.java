package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

/**
 * A menu (gallery) entry of one of the four menu layers. Each layer's entries open the next
 * layer's list with their id; layer 4 entries are the details.
 */
public abstract class AbstractMenuData implements Parcelable {
    @Element(name = "id", required = false)
    public String id;
    @Element(name = "name", required = false)
    public String name;
    @Element(name = "image", required = false)
    public String image;

    protected AbstractMenuData() {
    }

    protected AbstractMenuData(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
    }

    /** The layer (1-4) this entry belongs to. */
    public abstract int getLayer();

    public String getId() { return id; }
    public String getMenuName() { return name; }
    public String getImage() { return image; }

    public boolean hasNextLayer() { return getLayer() < 4; }
    public int getNextLayer() { return getLayer() + 1; }
    public String getNextId() { return id; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
    }

    @Override
    public int describeContents() { return 0; }
}
