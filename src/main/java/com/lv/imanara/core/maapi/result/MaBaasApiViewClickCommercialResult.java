package com.lv.imanara.core.maapi.result;

/**
 * NNS APIリクエスト MBaaS コマーシャル閲覧/クリックのレスポンス。
 */
public class MaBaasApiViewClickCommercialResult extends
		MaBaasApiBaseXmlResult {

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiViewClickCommercialResult() {
		// No body fields of its own; only the common status and error fields apply.
		super();
	}
}
