package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * BaaS API - 市区町村リスト取得 レスポンスの市区町村情報
 */
@Root(name = "municipality", strict = false)
public final class MaBaasApiMunicipalityListResultItem {

    /**
     * 市区町村ID
     */
    @Element(name = "municipality_id")
    public String municipalityId;
    /**
     * 市区町村名
     */
    @Element(name = "municipality_name")
    public String municipalityName;
}
