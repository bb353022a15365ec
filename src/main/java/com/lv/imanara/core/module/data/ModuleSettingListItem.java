/*
 * Immutable list entry holding an id, an order, a name, a value and two optional colors. The
 * four-argument constructor delegates to the full one with null for both colors. toString leaves
 * the colors out, so items that differ only in color print alike.
 */
package com.lv.imanara.core.module.data;

/**
 * One item of a list of ModuleSetting.xml.
 */
public class ModuleSettingListItem {
    private final String id;
    private final int order;
    private final String name;
    private final String value;
    private final String color;
    private final String textColor;

    public ModuleSettingListItem(String id, int order, String name, String value) {
        // Both colors become null here, so a caller reading getColor or getTextColor must handle
        // null.
        this(id, order, name, value, null, null);
    }

    public ModuleSettingListItem(String id, int order, String name, String value, String color, String textColor) {
        this.id = id;
        this.order = order;
        this.name = name;
        this.value = value;
        this.color = color;
        this.textColor = textColor;
    }

    public String getId() { return id; }
    public int getOrder() { return order; }
    public String getName() { return name; }
    public String getValue() { return value; }
    public String getColor() { return color; }
    public String getTextColor() { return textColor; }

    @Override
    public String toString() {
        return "ModuleSettingListItem{id=" + id + ", order=" + order + ", name=" + name + ", value=" + value + "}";
    }
}
