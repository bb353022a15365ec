/*
 * Holds one brand's ID and name; Simple XML fills both optional strings and ignores unknown
 * elements.
 */
package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A brand of the brand_list API.
 */
@Root(name = "brand", strict = false)
public class Brand {
    @Element(name = "brand_id", required = false)
    public String brandId;
    @Element(name = "brand_name", required = false)
    public String brandName;
}
