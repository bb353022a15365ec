/*
 * Parses the optional reward_result element, which stays null when absent.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * NNS APIリクエスト MBaaS レシートアップロードAPIのレスポンス。
 */
public class MaBaasApiUploadReceiptResult extends MaBaasApiBaseXmlResult {

	@Element(name = "reward_result", required = false)
	public String rewardResult;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiUploadReceiptResult() {
		super();
	}
}
