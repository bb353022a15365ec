/*
 * Parses repeated check_in_result elements under the root into CheckInResult entries; when none
 * are sent the list stays null.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.CheckInResult;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト MBaaS 位置情報送信によるチェックインAPIのレスポンス。
 */
public final class MaBaasApiCheckInResult extends MaBaasApiBaseXmlResult {
	@ElementList(inline = true, name = "check_in_result", required = false)
	public List<CheckInResult> checkInResultList;
}
