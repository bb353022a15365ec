/*
 * Parses the match count and repeated shop elements into Shop entries; match defaults to 0 and the
 * list to null when absent.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.Shop;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト Shop List APIのレスポンス(Shopリスト取得).
 */
public class MaBaasApiShopListResult extends MaBaasApiBaseXmlResult {

	@Element(name = "match", required = false)
	public int match;

	@ElementList(inline = true, name = "shop", required = false)
	public List<Shop> shopList;

	/**
	 * Returns the field itself, so callers get null when no shop element came.
	 */
	public List<Shop> getShopList() {
		return shopList;
	}
}
