/*
 * Maps the common resource response as four optional strings: zip file version, literal data, zip
 * file data and module setting data. Each one stays null when its element is absent.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * NNS APIリクエスト MBaaS 共通リソース取得APIのレスポンス。
 */
public class MaBaasApiGetCommonResourceResult extends
		MaBaasApiBaseXmlResult {

	@Element(name = "zip_file_version", required = false)
	public String zipFileVersion;
	@Element(name = "literal_data", required = false)
	public String literalData;
	@Element(name = "zip_file_data", required = false)
	public String zipFileData;
	@Element(name = "module_setting_data", required = false)
	public String moduleSettingData;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiGetCommonResourceResult() {
		super();
	}
}
