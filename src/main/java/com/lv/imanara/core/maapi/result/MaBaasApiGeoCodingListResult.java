/*
 * Parses address entries into AddressComponent items. The list is not inline, so the entries must
 * sit inside a wrapping list element.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.AddressComponent;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト MBaaS Webサービス系APIのレスポンス(住所変換)。
 */
public final class MaBaasApiGeoCodingListResult extends MaBaasApiBaseXmlResult {
	@ElementList(name = "list", required = false)
	public List<AddressComponent> addressComponentList;
}
