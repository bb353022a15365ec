/*
 * Parses repeated point_history elements into PointHistory entries; the list stays null when none
 * are present.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.PointHistory;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト MBaaS ポイント履歴獲得APIのレスポンス。
 */
public class MaBaasApiGetPointHistoryListResult extends MaBaasApiBaseXmlResult {

	@ElementList(inline = true, name = "point_history", required = false)
	public List<PointHistory> pointHistoryList;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiGetPointHistoryListResult() {
		super();
	}
}
