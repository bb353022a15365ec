/*
 * Parses repeated common_coupon elements of the individual coupon response into CommonCoupon
 * entries; the list stays null when none arrive.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト MBaaS 個別送客クーポン獲得APIのレスポンス。
 */
public class MaBaasApiGetUserIndividualCouponResult extends MaBaasApiBaseXmlResult {

	@ElementList(inline = true, name = "common_coupon", required = false)
	public List<CommonCoupon> commonCouponList;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiGetUserIndividualCouponResult() {
		super();
	}
}
