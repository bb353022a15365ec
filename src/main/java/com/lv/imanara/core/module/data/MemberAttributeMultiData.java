/*
 * Adds public title, description and order fields to MemberAttributeData. The constructor copies
 * order from the property, while title and description stay null until the caller sets them.
 */
package com.lv.imanara.core.module.data;

import java.util.List;

/**
 * An additional (multi) member attribute, ordered by its property's order.
 */
public class MemberAttributeMultiData extends MemberAttributeData {
    public String title;
    public String description;
    public String order;

    public MemberAttributeMultiData(MemberAttributeMultiProperty property, String value,
                                    List<MemberAttributeMultiMasterDataItem> masterData) {
        super(property, value, masterData);
        // Reads the property's order, so a null property throws here.
        this.order = property.order;
    }
}
