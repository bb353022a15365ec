/*
 * Immutable pairing of an attribute's property, its current value and its list of choices, stored
 * as given without copying. The wildcard list type lets a subclass pass a list of a subtype of
 * MemberAttributeMasterDataItem, as MemberAttributeMultiData does.
 */
package com.lv.imanara.core.module.data;

import java.util.List;

/**
 * A member attribute: its setting, current value and choices.
 */
public class MemberAttributeData {
    private final MemberAttributeProperty property;
    private final String value;
    private final List<? extends MemberAttributeMasterDataItem> masterData;

    public MemberAttributeData(MemberAttributeProperty property, String value,
                               List<? extends MemberAttributeMasterDataItem> masterData) {
        this.property = property;
        this.value = value;
        this.masterData = masterData;
    }

    public MemberAttributeProperty getProperty() { return property; }
    public String getValue() { return value; }
    public List<? extends MemberAttributeMasterDataItem> getMasterData() { return masterData; }
}
