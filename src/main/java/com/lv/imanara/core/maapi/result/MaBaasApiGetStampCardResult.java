/*
 * Parses repeated stamp_card elements into StampCard entries; when none are present the list stays
 * null.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.StampCard;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト Get Stamp Card APIのレスポンス(ShopからStampCard取得).
 */
public final class MaBaasApiGetStampCardResult extends MaBaasApiBaseXmlResult {
	@ElementList(inline = true, name = "stamp_card", required = false)
	public List<StampCard> stampCardList;
}
