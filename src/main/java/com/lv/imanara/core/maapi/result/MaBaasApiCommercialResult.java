/*
 * Maps one commercial: the match count, the trans value and the cm_id, text, image and link
 * elements, all optional and added to the shared status fields.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * NNS APIリクエスト MBaaS コマーシャル取得APIのレスポンス。
 */
public class MaBaasApiCommercialResult extends MaBaasApiBaseXmlResult {
	/**
	 * An absent match leaves the int default of 0; absent string elements stay null.
	 */
	@Element(name = "match", required = false)
	public int match;
	@Element(name = "trans", required = false)
	public String trans;
	@Element(name = "cm_id", required = false)
	public String cmId;
	@Element(name = "cm_text", required = false)
	public String cmText;
	@Element(name = "cm_image", required = false)
	public String cmImage;
	@Element(name = "cm_link", required = false)
	public String cmLink;

	public MaBaasApiCommercialResult() {
		super();
	}
}
