/*
 * Parses repeated brand elements, sitting directly under the root, into Brand entries; with no
 * brand element the list stays null.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.Brand;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト MBaaS Webサービス系APIのレスポンス(ブランド)。
 */
public final class MaBaasApiBrandListResult extends MaBaasApiBaseXmlResult {
	@ElementList(inline = true, name = "brand", required = false)
	public List<Brand> brandList;
}
