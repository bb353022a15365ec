package com.seldedex.ma2.shop;

public final class R {
  private R() {}

  public static final class attr {
    public static int columns = 0x7f040119;

    public static int tagGroupId = 0x7f040432;

    private attr() {}
  }

  public static final class dimen {
    public static int ma_shop_detail_divider_height = 0x7f070179;

    public static int ma_shop_detail_external_link_max_padding = 0x7f07017a;

    public static int ma_shop_detail_image_divider_width = 0x7f07017b;

    public static int ma_shop_info_window_container_width = 0x7f07017c;

    public static int ma_shop_info_window_content_width = 0x7f07017d;

    public static int ma_shop_info_window_image_height = 0x7f07017e;

    public static int ma_shop_info_window_image_width = 0x7f07017f;

    private dimen() {}
  }

  public static final class drawable {
    public static int ma_shop_detail_add_favorite_button = 0x7f08011e;

    public static int ma_shop_detail_remove_favorite_button = 0x7f08011f;

    public static int ma_shop_detail_route_to_shop_button = 0x7f080120;

    public static int ma_shop_favorite_list_cell_no_image = 0x7f080122;

    public static int ma_shop_list_cell_no_image = 0x7f080123;

    public static int ma_shop_map_pin_image = 0x7f080124;

    public static int ma_shop_search_keyword_cell_delete_image = 0x7f080125;

    public static int ma_shop_search_keyword_cell_icon_image = 0x7f080126;

    public static int ma_shop_search_keyword_textfield_clear_button_image = 0x7f080127;

    public static int ma_shop_search_keyword_textfield_icon_image = 0x7f080128;

    public static int ma_shop_search_list_cell_no_image = 0x7f080129;

    public static int ma_shop_search_list_keyword_textfield_clear_button_image = 0x7f08012a;

    public static int ma_shop_search_list_keyword_textfield_icon_image = 0x7f08012b;

    public static int ma_shop_search_list_open_filtering_button = 0x7f08012c;

    public static int ma_shop_search_map_annotation_disclosure_indicator = 0x7f08012d;

    public static int ma_shop_search_map_current_location_button = 0x7f08012e;

    public static int ma_shop_search_map_keyword_textfield_clear_button_image = 0x7f08012f;

    public static int ma_shop_search_map_keyword_textfield_icon_image = 0x7f080130;

    public static int ma_shop_search_map_open_filtering_button = 0x7f080131;

    public static int ma_shop_search_widemap_list_cell_no_image = 0x7f080132;

    public static int ma_shop_search_widemap_map_annotation_disclosure_indicator = 0x7f080133;

    public static int ma_shop_search_widemap_map_current_location_button = 0x7f080134;

    public static int ma_shop_search_widemap_map_keyword_textfield_clear_button_image = 0x7f080135;

    public static int ma_shop_search_widemap_map_keyword_textfield_icon_image = 0x7f080136;

    public static int ma_shop_search_widemap_map_open_filtering_button = 0x7f080137;

    public static int ma_shop_tag_filtering_close_button = 0x7f080138;

    public static int ma_shop_tag_filtering_prefecture_disclosure_indicator = 0x7f080139;

    public static int ma_shop_tag_filtering_prefecture_icon_image = 0x7f08013a;

    public static int ma_shop_tag_filterling_cell_selection_mark = 0x7f08013b;

    private drawable() {}
  }

  public static final class id {
    public static int address_text = 0x7f0a0050;

    public static int bottom_sheet = 0x7f0a007f;

    public static int bottom_sheet_divider = 0x7f0a0080;

    public static int bottom_sheet_shadow = 0x7f0a0081;

    public static int button_cancel = 0x7f0a0090;

    public static int button_delete = 0x7f0a0095;

    public static int button_external_link = 0x7f0a0097;

    public static int button_search_condition_clear = 0x7f0a00a4;

    public static int button_show_list = 0x7f0a00a7;

    public static int button_show_route = 0x7f0a00a8;

    public static int button_submit = 0x7f0a00ac;

    public static int button_submit_container = 0x7f0a00ad;

    public static int checkbox = 0x7f0a00c4;

    public static int checkbox_favorite = 0x7f0a00c5;

    public static int columns_2 = 0x7f0a00d2;

    public static int columns_3 = 0x7f0a00d3;

    public static int compose_container = 0x7f0a00d5;

    public static int container = 0x7f0a00de;

    public static int content_container = 0x7f0a00ef;

    public static int content_handle = 0x7f0a00f0;

    public static int content_handle_view = 0x7f0a00f1;

    public static int fab = 0x7f0a0144;

    public static int half_expanded_loading_view = 0x7f0a0179;

    public static int image_view = 0x7f0a01a7;

    public static int image_view_arrow = 0x7f0a01a8;

    public static int image_view_history = 0x7f0a01b1;

    public static int image_view_tag = 0x7f0a01b9;

    public static int image_view_title = 0x7f0a01ba;

    public static int list_state_view = 0x7f0a01f4;

    public static int loading_view = 0x7f0a01f6;

    public static int map_container = 0x7f0a01fc;

    public static int parent_layout = 0x7f0a0281;

    public static int prefecture_container = 0x7f0a0291;

    public static int progress_circular = 0x7f0a0296;

    public static int recycler = 0x7f0a029b;

    public static int recycler_view_tag = 0x7f0a02a1;

    public static int scroll_view = 0x7f0a02be;

    public static int search_condition_container = 0x7f0a02c4;

    public static int shop_cell_body1 = 0x7f0a02d0;

    public static int shop_cell_body2 = 0x7f0a02d1;

    public static int shop_cell_image = 0x7f0a02d2;

    public static int shop_cell_title = 0x7f0a02d3;

    public static int shop_container = 0x7f0a02d4;

    public static int shop_detail_container = 0x7f0a02d5;

    public static int shop_detail_image_container = 0x7f0a02d6;

    public static int shop_detail_tag_container = 0x7f0a02d7;

    public static int shop_filtered_column_header = 0x7f0a02d8;

    public static int shop_filtered_column_labels = 0x7f0a02d9;

    public static int shop_filtered_column_reset = 0x7f0a02da;

    public static int shop_list_container = 0x7f0a02db;

    public static int shop_search_bar_editor = 0x7f0a02dc;

    public static int shop_search_bar_editor_end_icon = 0x7f0a02dd;

    public static int shop_search_bar_editor_input = 0x7f0a02de;

    public static int shop_search_bar_filter = 0x7f0a02df;

    public static int shop_search_bar_filter_icon = 0x7f0a02e0;

    public static int shop_search_list_shops = 0x7f0a02e1;

    public static int shop_search_tag_container = 0x7f0a02e2;

    public static int shop_search_view_container = 0x7f0a02e3;

    public static int shop_search_widemap_fab = 0x7f0a02e4;

    public static int shop_search_widemap_filtered = 0x7f0a02e5;

    public static int shop_search_widemap_header = 0x7f0a02e6;

    public static int shop_search_widemap_map_host = 0x7f0a02e7;

    public static int shop_search_widemap_map_padding = 0x7f0a02e8;

    public static int shop_search_widemap_sheet = 0x7f0a02e9;

    public static int shop_search_widemap_sheet_button = 0x7f0a02ea;

    public static int shop_search_widemap_sheet_divider = 0x7f0a02eb;

    public static int shop_search_widemap_sheet_handle = 0x7f0a02ec;

    public static int shop_search_widemap_sheet_list = 0x7f0a02ed;

    public static int shop_search_widemap_sheet_list_body = 0x7f0a02ee;

    public static int shop_search_widemap_sheet_list_loading = 0x7f0a02ef;

    public static int shop_search_widemap_sheet_list_state = 0x7f0a02f0;

    public static int shop_search_widemap_sheet_shadow = 0x7f0a02f1;

    public static int shop_search_widemap_shops = 0x7f0a02f2;

    public static int swipe_refresh = 0x7f0a0327;

    public static int text_input_edit_search = 0x7f0a0347;

    public static int text_input_search = 0x7f0a034a;

    public static int text_view_body = 0x7f0a0353;

    public static int text_view_body_1 = 0x7f0a0354;

    public static int text_view_body_2 = 0x7f0a0355;

    public static int text_view_content = 0x7f0a0357;

    public static int text_view_prefecture = 0x7f0a0366;

    public static int text_view_shop_address = 0x7f0a0371;

    public static int text_view_shop_name = 0x7f0a0372;

    public static int text_view_tag = 0x7f0a0377;

    public static int text_view_tag_title = 0x7f0a0378;

    public static int text_view_title = 0x7f0a0379;

    public static int text_view_word = 0x7f0a037e;

    public static int toolbar = 0x7f0a038e;

    public static int toolbar_container = 0x7f0a0390;

    public static int view_container = 0x7f0a03ad;

    public static int view_map_container = 0x7f0a03b8;

    public static int view_tag_grid = 0x7f0a03c0;

    public static int view_tags = 0x7f0a03c1;

    private id() {}
  }

  public static final class layout {
    public static int activity_nautilus_favorite_shop = 0x7f0d002c;

    public static int activity_nautilus_prefecture = 0x7f0d002f;

    public static int activity_nautilus_shop_detail = 0x7f0d0030;

    public static int activity_nautilus_shop_list = 0x7f0d0031;

    public static int activity_nautilus_shop_search_tag = 0x7f0d0032;

    public static int activity_nautilus_shop_search_view = 0x7f0d0033;

    public static int activity_nautilus_shop_search_word = 0x7f0d0034;

    public static int fragment_nautilus_favorite_shop_list = 0x7f0d0067;

    public static int fragment_nautilus_prefecture = 0x7f0d006c;

    public static int fragment_nautilus_shop_detail = 0x7f0d006d;

    public static int fragment_nautilus_shop_list = 0x7f0d006e;

    public static int fragment_nautilus_shop_search = 0x7f0d006f;

    public static int fragment_nautilus_shop_search_list = 0x7f0d0070;

    public static int fragment_nautilus_shop_search_result_list = 0x7f0d0071;

    public static int fragment_nautilus_shop_search_tag = 0x7f0d0072;

    public static int fragment_nautilus_shop_search_widemap = 0x7f0d0073;

    public static int fragment_nautilus_shop_search_word = 0x7f0d0074;

    public static int shop_cell = 0x7f0d00db;

    public static int shop_filtered_column = 0x7f0d00dc;

    public static int shop_search_bar = 0x7f0d00dd;

    public static int view_shop_detail_external_link = 0x7f0d00ff;

    public static int view_shop_detail_image_container_multiple = 0x7f0d0100;

    public static int view_shop_detail_image_container_single = 0x7f0d0101;

    public static int view_shop_detail_image_multiple = 0x7f0d0102;

    public static int view_shop_detail_image_single = 0x7f0d0103;

    public static int view_shop_detail_information = 0x7f0d0104;

    public static int view_shop_detail_map_container = 0x7f0d0105;

    public static int view_shop_detail_name_multiple_image = 0x7f0d0106;

    public static int view_shop_detail_name_single_image = 0x7f0d0107;

    public static int view_shop_detail_tag = 0x7f0d0108;

    public static int view_shop_detail_tag_container = 0x7f0d0109;

    public static int view_shop_list_item = 0x7f0d010a;

    public static int view_shop_search_condition = 0x7f0d010b;

    public static int view_shop_search_prefecture = 0x7f0d010c;

    public static int view_shop_search_tag_grid = 0x7f0d010d;

    public static int view_shop_search_word = 0x7f0d010e;

    public static int view_shop_tag = 0x7f0d010f;

    public static int view_tagged_shop_info_window = 0x7f0d0119;

    private layout() {}
  }

  public static final class style {
    public static int NautilusCircleImageView = 0x7f15012f;

    public static int NautilusOutlinedButton_ShopLink = 0x7f150132;

    private style() {}
  }

  public static final class styleable {
    public static int[] NautilusShopSearchTagCellView = { 0x7f040119, 0x7f040432 };

    public static int NautilusShopSearchTagCellView_columns = 0;

    public static int NautilusShopSearchTagCellView_tagGroupId = 1;

    private styleable() {}
  }
}
