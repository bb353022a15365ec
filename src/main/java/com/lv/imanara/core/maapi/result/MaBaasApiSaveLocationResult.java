package com.lv.imanara.core.maapi.result;

/**
 * NNS APIリクエスト MBaaS 位置情報送信API（圏外制御機能有り）のレスポンス。
 */
public class MaBaasApiSaveLocationResult extends
		MaBaasApiBaseXmlResult {

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiSaveLocationResult() {
		// No body fields of its own; only the common status and error fields apply.
		super();
	}
}
