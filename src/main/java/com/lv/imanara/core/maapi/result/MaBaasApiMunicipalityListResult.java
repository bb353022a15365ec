/*
 * Parses repeated municipality elements directly under the root into item objects; with no
 * municipality element the list stays null.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.MaBaasApiMunicipalityListResultItem;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * NNS 市区町村情報取得APIリクエスト市区町村一覧データ.
 */
public class MaBaasApiMunicipalityListResult extends MaBaasApiBaseXmlResult {
	@ElementList(inline = true, name = "municipality", required = false)
	public List<MaBaasApiMunicipalityListResultItem> items;
}
