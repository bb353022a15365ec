/*
 * Parses one optional append_attribute_properties element into an AppendAttributeProperties
 * object, which stays null when the element is absent.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.module.data.multi.AppendAttributeProperties;

import org.simpleframework.xml.Element;

/**
 * 追加属性情報リスト取得結果.
 */
public class MaBaasApiMemberInfoMultiListResult extends MaBaasApiBaseXmlResult {
	// 追加属性情報
	@Element(name = "append_attribute_properties", required = false)
	public AppendAttributeProperties appendAttributeProperties;

	public MaBaasApiMemberInfoMultiListResult() {
		super();
	}
}
