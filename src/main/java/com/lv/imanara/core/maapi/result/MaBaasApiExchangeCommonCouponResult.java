/*
 * Parses the coupon exchange response, whose required result element holds a code compared against
 * the constants below.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * NNS APIリクエスト MBaaS クーポン交換APIのレスポンス。
 */
public class MaBaasApiExchangeCommonCouponResult extends MaBaasApiBaseXmlResult {

	/**
	 * ECC000 is the code named as a successful exchange.
	 */
	public static final String RESULT_EXCHANGE_OK = "ECC000";
	public static final String RESULT_CODE_ECC100 = "ECC100";
	public static final String RESULT_CODE_ECC101 = "ECC101";
	public static final String RESULT_CODE_ECC102 = "ECC102";
	public static final String RESULT_CODE_ECC999 = "ECC999";

	/**
	 * A response missing result fails to parse.
	 */
	@Element(name = "result")
	public String result;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiExchangeCommonCouponResult() {
		super();
	}
}
