/*
 * Holds the values every API response shares: the stat attribute and date element of the info
 * root, plus optional install id, token result and error code and message. Each getter of
 * MaBaasApiBaseResult returns the matching parsed field. Subclasses add their own elements on top
 * of these.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * NNS APIリクエスト情報のXMLデータ.
 */
@Root(name = "info", strict = false)
public class MaBaasApiBaseXmlResult implements MaBaasApiBaseResult {
	/**
	 * Required attribute: an info root without stat fails to parse.
	 */
	@Attribute(name = "stat")
	public String stat;
	@Element(name = "date")
	public String date;
	/**
	 * Optional elements stay null when absent.
	 */
	@Element(name = "install_id", required = false)
	public String installId;
	@Element(name = "token_result", required = false)
	public String tokenResult;
	@Element(name = "error_code", required = false)
	public String errorCode;
	@Element(name = "error_msg", required = false)
	public String errorMsg;

	public MaBaasApiBaseXmlResult() {
		super();
	}

	@Override
	public String getStatus() {
		return this.stat;
	}

	@Override
	public String getDate() {
		return this.date;
	}

	@Override
	public String getInstallId() {
		return this.installId;
	}

	@Override
	public String getTokenResult() {
		return this.tokenResult;
	}

	@Override
	public String getErrorCode() {
		return errorCode;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
}
