/*
 * Parses the optional result element of the push token update; the constants below give the values
 * it is compared with.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * NNS APIリクエスト MBaaS Pushトークン更新のレスポンス。
 */
public class MaBaasApiTokenRegisterResult extends
		MaBaasApiBaseXmlResult {
	/**
	 * "1" marks completion and "2" failure; result stays null if the element is missing.
	 */
	public static final String RESULT_COMPLETED = "1";
	public static final String RESULT_FAILED = "2";

	@Element(name = "result", required = false)
	public String result;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiTokenRegisterResult() {
		super();
	}
}
