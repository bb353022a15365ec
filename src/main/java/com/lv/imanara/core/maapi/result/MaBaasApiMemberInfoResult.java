package com.lv.imanara.core.maapi.result;

/**
 * NNS APIリクエスト MBaaS 会員情報更新APIのレスポンス。
 */
public class MaBaasApiMemberInfoResult extends
		MaBaasApiBaseXmlResult {

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiMemberInfoResult() {
		// No body fields of its own; only the common status and error fields apply.
		super();
	}
}
