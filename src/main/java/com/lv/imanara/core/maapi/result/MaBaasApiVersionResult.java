/*
 * Parses the version check: status, latest_version and common_resource_update, all optional
 * strings, with constants for the values they are compared against.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * NNS APIリクエスト MBaaS バージョン情報のレスポンス。
 */
public final class MaBaasApiVersionResult extends MaBaasApiBaseXmlResult {
	public static final String TYPE_VERSION_UP_CORECION = "2";	// 強制アップグレード
	public static final String TYPE_VERSION_UP_NORMAL = "1";	// 通常アップグレード
	public static final String TYPE_VERSION_UP_NONE = "0";		// アップグレード無し
	/**
	 * A commonResourceUpdate equal to "1" is the value named as needing a common resource update.
	 */
	public static final String VALUE_NEED_COMMON_RESOURCE_UPDATE = "1"; // 共通リソース更新フラグ

	/**
	 * A child element, distinct from the stat attribute that the base class reads.
	 */
	@Element(name = "status", required = false)
	public String status;
	@Element(name = "latest_version", required = false)
	public String latestVersion;
	@Element(name = "common_resource_update", required = false)
	public String commonResourceUpdate;

}
