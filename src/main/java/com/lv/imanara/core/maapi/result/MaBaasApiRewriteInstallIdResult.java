/*
 * Carries the optional new_install_id element next to the shared install_id; it stays null when
 * absent.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * NNS APIリクエスト MBaaS install_id変更APIのレスポンス。
 */
public class MaBaasApiRewriteInstallIdResult extends
		MaBaasApiBaseXmlResult {

	@Element(name = "new_install_id", required = false)
	public String newInstallId;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiRewriteInstallIdResult() {
		super();
	}
}
