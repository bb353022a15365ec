/*
 * Reads repeated stamp_card elements as StampRally entries rather than StampCard; the list stays
 * null when none arrive.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.StampRally;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト Get Stamp Card APIのレスポンス(ShopからStampCard取得).
 */
public final class MaBaasApiGetStampRallyCardResult extends MaBaasApiBaseXmlResult {
	@ElementList(inline = true, name = "stamp_card", required = false)
	public List<StampRally> stampRallyList;
}
