/*
 * Parses repeated push_history elements under the root into PushHistory entries; the list stays
 * null when none are present.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.PushHistory;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト MBaaS プッシュ配信履歴取得APIのレスポンス。
 */
public class MaBaasApiPushHistoryResult extends
		MaBaasApiBaseXmlResult {

	@ElementList(inline = true, name = "push_history", required = false)
	public List<PushHistory> pushHistoryList;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiPushHistoryResult() {
		super();
	}
}
