/*
 * Parses the coupon download response: a required result code and an optional download id, on top
 * of the shared fields. The constants give the codes result can be compared against.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * NNS APIリクエスト MBaaS クーポンダウンロードAPIのレスポンス。
 */
public class MaBaasApiDownloadCommonCouponResult extends MaBaasApiBaseXmlResult {

	/**
	 * Only DCC000 is named as a successful download; the other codes carry no meaning in this
	 * class.
	 */
	public static final String RESULT_CODE_DOWNLOAD_OK = "DCC000";
	public static final String RESULT_CODE_DCC100 = "DCC100";
	public static final String RESULT_CODE_DCC101 = "DCC101";
	public static final String RESULT_CODE_DCC102 = "DCC102";
	public static final String RESULT_CODE_DCC999 = "DCC999";

	/**
	 * Required, unlike the other elements: a response without result fails to parse.
	 */
	@Element(name = "result")
	public String result;
	@Element(name = "common_coupon_download_id", required = false)
	public String commonCouponDownloadId;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiDownloadCommonCouponResult() {
		super();
	}
}
