package com.lv.imanara.core.maapi.result;

/**
 * NNS APIリクエスト MBaaS フリーメッセージ開封APIのレスポンス。
 */
public class MaBaasApiOpenPushMessageResult extends
		MaBaasApiBaseXmlResult {

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiOpenPushMessageResult() {
		// No body fields of its own; only the common status and error fields apply.
		super();
	}
}
