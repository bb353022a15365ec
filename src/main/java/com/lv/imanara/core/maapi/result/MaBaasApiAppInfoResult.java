/*
 * Maps the application info response: the new_match and match counts plus any repeated information
 * elements, each parsed into an InfoData, on top of the shared status fields.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.module.data.InfoData;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト Application Info API実行結果.
 */
public class MaBaasApiAppInfoResult extends MaBaasApiBaseXmlResult {
	@Element(name = "new_match", required = false)
	public int newMatch;
	@Element(name = "match", required = false)
	public int match;

	/**
	 * Inline means information elements sit directly under the root; when none arrive the list
	 * stays null, not empty.
	 */
	@ElementList(inline = true, name = "information", required = false)
	public List<InfoData> infoDataList;
}
