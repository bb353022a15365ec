/*
 * Parses repeated prize_data elements into PrizeData entries; when none arrive the list stays null
 * rather than empty.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.PrizeData;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト MBaaS ポイント景品獲得APIのレスポンス。
 */
public class MaBaasApiGetPointPrizeListResult extends MaBaasApiBaseXmlResult {

	@ElementList(inline = true, name = "prize_data", required = false)
	public List<PrizeData> prizeDataList;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiGetPointPrizeListResult() {
		super();
	}
}
