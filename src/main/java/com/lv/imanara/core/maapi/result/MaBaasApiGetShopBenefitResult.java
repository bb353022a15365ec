/*
 * Parses repeated benefit elements under the root into BenefitData entries; the list stays null
 * when no benefit element is sent.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.BenefitData;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト MBaaS 店舗送客優待獲得(一括取得)APIのレスポンス。
 */
public class MaBaasApiGetShopBenefitResult extends MaBaasApiBaseXmlResult {

	// 	店舗送客優待情報
	@ElementList(inline = true, name = "benefit", required = false)
	public List<BenefitData> benefitDataList;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiGetShopBenefitResult() {
		super();
	}
}
