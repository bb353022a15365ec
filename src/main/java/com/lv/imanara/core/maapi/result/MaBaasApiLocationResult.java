package com.lv.imanara.core.maapi.result;

/**
 * NNS APIリクエスト MBaaS 位置情報送信API（圏外制御機能無し）のレスポンス。
 */
public class MaBaasApiLocationResult extends MaBaasApiBaseXmlResult {

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiLocationResult() {
		// No body fields of its own; only the common status and error fields apply.
		super();
	}
}
