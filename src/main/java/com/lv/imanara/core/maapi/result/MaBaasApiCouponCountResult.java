package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * NNS APIリクエスト MBaaS クーポン数取得APIのレスポンス。
 */
public class MaBaasApiCouponCountResult extends
		MaBaasApiBaseXmlResult {

	/**
	 * Required: a response without coupon_count fails to read.
	 */
	@Element(name = "coupon_count")
	public String couponCount;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiCouponCountResult() {
		super();
	}

	/**
	 * クーポン数を獲得。
	 * @return クーポン数
	 */
	public int getCouponCountToInt() {
		// Falls back to 0 when couponCount is null, non-numeric or outside int range, e.g. "12"
		// gives 12, "1.5" gives 0.
		int couponCountToInt = 0;
		try {
			couponCountToInt = Integer.parseInt(couponCount);
		} catch (NumberFormatException e) {
			// 例外が発生しても問題ないのでスルー
		}
		return couponCountToInt;
	}

	/**
	 * 文字列のクーポン数を返す。
	 * @return クーポン数
	 */
	public String getCouponCount() {
		return this.couponCount;
	}

	/**
	 * クーポン数を設定。
	 * @param count クーポン数
	 */
	public void setCouponCount(String count) {
		this.couponCount = count;
	}
}
