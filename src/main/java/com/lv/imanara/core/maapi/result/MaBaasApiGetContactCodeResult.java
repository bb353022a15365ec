/*
 * Parses the optional contact_cd element into contactCode, which stays null when absent.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * 
 * NNS APIリクエスト MBaaS 店舗連絡先コード取得APIのレスポンス。
 */
public class MaBaasApiGetContactCodeResult extends MaBaasApiBaseXmlResult {

	@Element(name = "contact_cd", required = false)
	public String contactCode;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiGetContactCodeResult() {
		super();
	}

}
