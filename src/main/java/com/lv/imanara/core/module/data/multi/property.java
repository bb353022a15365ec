/*
 * Maps one property element with Simple XML, ignoring unknown children; every field is optional,
 * so an absent string stays null and an absent number stays 0.
 */
package com.lv.imanara.core.module.data.multi;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One additional member attribute and its choices.
 */
@Root(name = "property", strict = false)
public class property {
    @Element(required = false)
    public String key_name;
    /**
     * A missing necessary element leaves 0, the same value as an explicit 0.
     */
    @Element(required = false)
    public int necessary;
    @Element(required = false)
    public int update_enable;
    @Element(required = false)
    public String title;
    @Element(required = false)
    public String description;
    @Element(required = false)
    public String field_type;
    @Element(required = false)
    public String order;
    @Element(required = false)
    public String select;
    @Element(required = false)
    public String text_min;
    @Element(required = false)
    public String text_max;
    @Element(required = false)
    public ItemList list;

    /**
     * Wraps the list element; its item children are read inline into list, which stays null when
     * there are none.
     */
    @Root(name = "list", strict = false)
    public static class ItemList {
        @ElementList(inline = true, entry = "item", required = false)
        public List<Item> list;
    }
}
