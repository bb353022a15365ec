package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.MenuL4Data;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * NNS APIリクエスト MBaaS メニュー情報取得（一括取得）APIのレスポンス(メニュー構成L4取得).
 */
public class MaBaasApiMenuL4Result extends MaBaasApiBaseXmlResult {

	/** メニューカウンタ */
	@Element(name = "match", required = false)
	public int match;

	/** メニューデータ */
	@ElementList(inline = true, name = "menu", required = false)
	public ArrayList<MenuL4Data> menuDataList;
}
