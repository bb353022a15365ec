package com.lv.imanara.core.maapi.result;

/**
 * NNS APIリクエスト MBaaS 会員お気に入り店舗情報変更APIのレスポンス。
 */
public class MaBaasApiMemberInfoFavoriteShopResult extends
		MaBaasApiBaseXmlResult {

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiMemberInfoFavoriteShopResult() {
		// No body fields of its own; only the common status and error fields apply.
		super();
	}
}
