/*
 * Adds a public order and a category to a choice. Both start null because the constructor sets
 * only id and value, and neither takes part in equals.
 */
package com.lv.imanara.core.module.data;

/**
 * One choice of an additional (multi) member attribute.
 */
public class MemberAttributeMultiMasterDataItem extends MemberAttributeMasterDataItem {
    public String order;
    private String category;

    public MemberAttributeMultiMasterDataItem(String id, String value) {
        super(id, value);
    }

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
}
