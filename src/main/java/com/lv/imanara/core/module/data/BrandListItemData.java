/*
 * Immutable brand id and name. toMap puts them into a new mutable map under the keys brand_id and
 * brand_name; a null value is kept as a null entry, since HashMap allows it.
 */
package com.lv.imanara.core.module.data;

import java.util.HashMap;
import java.util.Map;

/**
 * One brand of the brand master.
 */
public class BrandListItemData {
    private final String brandId;
    private final String brandName;

    public BrandListItemData(String brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
    }

    public String getBrandId() { return brandId; }
    public String getBrandName() { return brandName; }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", brandId);
        map.put("brand_name", brandName);
        return map;
    }
}
