package com.lv.imanara.core.module.data;

import java.util.LinkedHashMap;

/**
 * The member attributes in the form they are handed to the web pages as JSON.
 */
public class MemberAttributeToJsonData {
    public boolean register;
    public LinkedHashMap<String, MemberAttributeData> member_attribute_data = new LinkedHashMap<>();
    public LinkedHashMap<String, MemberAttributeMultiData> member_attribute_multi_data = new LinkedHashMap<>();
}
