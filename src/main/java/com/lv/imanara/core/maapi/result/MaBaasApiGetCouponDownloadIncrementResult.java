/*
 * Parses the download count response: result, d_count, v_count and cipher_code, all optional
 * strings. isRegisteredSucceeded turns result into a flag.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * NNS APIリクエスト MBaaS クーポンダウンロード集計APIのレスポンス(ダウンロード枚数獲得とカウントアップ)。
 */
public class MaBaasApiGetCouponDownloadIncrementResult extends MaBaasApiBaseXmlResult {

	private static final String RESULT_RESISTER_SUCCEEDED = "1";

	@Element(name = "result", required = false)
	public String result;

	@Element(name = "d_count", required = false)
	public String dCount;

	@Element(name = "v_count", required = false)
	public String vCount;

	@Element(name = "cipher_code", required = false)
	public String cipherCode;

	/**
	 * 
	 * ダウンロード処理済みか否かを返す。
	 * @return ダウンロード結果
	 */
	public boolean isRegisteredSucceeded() {
		// Calling equals on the constant means a missing (null) result gives false instead of
		// throwing; any value other than "1" also gives false.
		return RESULT_RESISTER_SUCCEEDED.equals(this.result);
	}
}
