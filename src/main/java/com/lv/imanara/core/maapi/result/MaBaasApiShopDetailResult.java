package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.Shop;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * shop_detail: the shops asked for by ID.
 */
public class MaBaasApiShopDetailResult extends MaBaasApiBaseXmlResult {
	@ElementList(inline = true, name = "shop", required = false)
	public List<Shop> shopList;
}
