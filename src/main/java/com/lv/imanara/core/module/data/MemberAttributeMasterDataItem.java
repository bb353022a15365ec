/*
 * Immutable choice made of an id and a display value. equals and hashCode use both fields and
 * handle nulls through Objects, so the item can serve as a map key or be found in a list. toString
 * returns the value alone.
 */
package com.lv.imanara.core.module.data;

import java.util.Objects;

/**
 * One choice of a member attribute (id and display value). Shown by its value in spinners.
 */
public class MemberAttributeMasterDataItem {
    private final String id;
    private final String value;

    public MemberAttributeMasterDataItem(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() { return id; }
    public String getValue() { return value; }

    @Override
    public boolean equals(Object o) {
        // Only instanceof is checked, so a subclass instance equals a base instance that has the
        // same id and value.
        if (!(o instanceof MemberAttributeMasterDataItem)) return false;
        MemberAttributeMasterDataItem other = (MemberAttributeMasterDataItem) o;
        return Objects.equals(id, other.id) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() { return Objects.hash(id, value); }

    @Override
    public String toString() { return value; }
}
