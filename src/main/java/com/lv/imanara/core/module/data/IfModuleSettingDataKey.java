/*
 * String keys for looking up module settings: feature switches, list display options, screen
 * names, shop-search map defaults, browser options and membership registration. The interface
 * declares no methods; callers read the constants directly.
 */
package com.lv.imanara.core.module.data;

public interface IfModuleSettingDataKey {
    String FUNC_TAG_USE = "use";
    String USE_INFO_SHARE = "use_info_share";
    String USE_SHOP_COUPON_SHARE = "use_shop_coupon_share";
    String SHOW_SHORTCUT_TO_MAP = "show_shortcut_to_map";
    String SHOW_LIST_ITEM_DETAIL_BUTTON_PATTERN = "show_list_item_detail_button_pattern";
    String SHOW_LIST_ITEM_RELEASE_DAY = "show_list_item_release_day";
    String SHOW_LIST_ITEM_TEXT_MAX_LENGTH = "show_list_item_text_max_length";
    String KEY_NAME_IMANARA_ID = "append_imanaraID";
    String KEY_NAME_CID = "append_cid";
    String KEY_NAME_SCREEN_BENEFITS_DETAIL = "benefits_detail";
    String KEY_NAME_SCREEN_BENEFITS_LIST = "benefits_list";
    String KEY_NAME_SCREEN_MULTIPURPOSE1 = "multipurpose1";
    String KEY_NAME_SCREEN_MULTIPURPOSE2 = "multipurpose2";
    String KEY_NAME_SCREEN_MULTIPURPOSE3 = "multipurpose3";
    String KEY_NAME_SCREEN_MULTIPURPOSE4 = "multipurpose4";
    String KEY_NAME_SCREEN_MULTIPURPOSE5 = "multipurpose5";
    String KEY_NAME_SCREEN_PICKUP_BENEFITS_LIST = "pickup_benefits_list";
    /**
     * KEY_NAME_TITLE and KEY_NAME_MULTIPURPOSE_TITLE hold the same string, so they name the same
     * key wherever they are used on one settings map.
     */
    String KEY_NAME_TITLE = "title";
    String KEY_NAME_URL = "url";
    String KEY_NAME_MULTIPURPOSE_TITLE = "title";
    String KEY_NAME_CRM_TARGET_LOCATION_URL = "location_send_target_url";
    /**
     * Key styles are mixed, camelCase here and snake_case elsewhere. Lookups must use the exact
     * text, since string keys match case-sensitively.
     */
    String KEY_NAME_SHOW_BACK_BUTTON = "showBackButton";
    String KEY_NAME_SHOW_TERMS = "show_terms";
    String KEY_REDIRECT_PARAM = "redirect_param";
    String KEY_BROWSE_TYPE = "browse_type";
    String KEY_NAME_SHOP_SEARCH_API_VERSION = "shop_search_api_version";
    String KEY_NAME_SHOP_SEARCH_MAP_DEFAULT_LOCATION_LATITUDE = "shop_search_map_default_location_latitude";
    String KEY_NAME_SHOP_SEARCH_MAP_DEFAULT_LOCATION_LONGTITUDE = "shop_search_map_default_location_longtitude";
    String KEY_NAME_SHOP_SEARCH_MAP_DEFAULT_SPAN_LONGTITUDE = "shop_search_map_default_span_longtitude";
    String KEY_NAME_SHOP_SEARCH_MAX_SEARCH_SPAN_LATITUDE = "shop_search_max_search_span_latitude";
    String MEMBERSHIP_NEEDS_USER_INFO_REGISTERED = "needs_user_info_registered";
    String KEY_NAME_REGIST_MEMBER_ATTRIBUTE = "regist_member_attribute";
    String KEY_NAME_SHOW_INTRODUCTION = "showIntroduction";

}
