/*
 * Parses repeated common_coupon elements returned by the point prize exchange into CommonCoupon
 * entries; the list stays null when none arrive.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト MBaaS ポイント景品交換APIのレスポンス。
 */
public class MaBaasApiPointPrizeExchangeResult extends MaBaasApiBaseXmlResult {

	@ElementList(inline = true, name = "common_coupon", required = false)
	public List<CommonCoupon> commonCouponList;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiPointPrizeExchangeResult() {
		super();
	}
}
