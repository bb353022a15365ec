/*
 * Parses the user_cd element, which is required: a response without it fails to parse.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * 
 * NNS APIリクエスト MBaaS ユーザコード取得APIのレスポンス。
 */
public class MaBaasApiGetShopAccountUserCodeResult extends MaBaasApiBaseXmlResult {

	@Element(name = "user_cd")
	public String userCd;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiGetShopAccountUserCodeResult() {
		super();
	}

}
