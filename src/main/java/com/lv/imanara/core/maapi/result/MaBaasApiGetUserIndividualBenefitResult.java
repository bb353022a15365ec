/*
 * Parses the individual benefit response's repeated benefit elements into BenefitData entries; the
 * list stays null when none are present.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.BenefitData;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト MBaaS 個別送客優待獲得APIのレスポンス。
 */
public class MaBaasApiGetUserIndividualBenefitResult extends MaBaasApiBaseXmlResult {

	// 	個別送客優待情報
	@ElementList(inline = true, name = "benefit", required = false)
	public List<BenefitData> benefitDataList;

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiGetUserIndividualBenefitResult() {
		super();
	}
}
