package com.lv.imanara.core.maapi.result;

/**
 * NNS APIリクエスト MBaaS 共通クーポン表示加算APIのレスポンス。
 */
public class MaBaasApiCommonCouponViewIncResult extends
		MaBaasApiBaseXmlResult {

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiCommonCouponViewIncResult() {
		// Only the common status, date and error fields are read for this response.
		super();
	}
}
