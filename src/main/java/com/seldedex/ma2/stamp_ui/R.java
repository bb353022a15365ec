package com.seldedex.ma2.stamp_ui;

public final class R {

    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int button_check_in = 2131361937;
        public static int button_exchange = 2131361942;
        public static int card_view_stamp = 2131361976;
        public static int compose_exchange_limit_datetime = 2131362006;
        public static int compose_stamp = 2131362007;
        public static int constraint = 2131362012;
        public static int container = 2131362014;
        public static int container_prize_exchange_enable = 2131362022;
        public static int divider = 2131362078;
        public static int image_button_close = 2131362202;
        public static int image_view_complete = 2131362218;
        public static int image_view_header = 2131362223;
        public static int image_view_header_overlay = 2131362224;
        public static int image_view_information = 2131362226;
        public static int image_view_prize = 2131362229;
        public static int list_state_view = 2131362292;
        public static int recycler = 2131362459;
        public static int recycler_prize = 2131362462;
        public static int recycler_stamp = 2131362464;
        public static int scroll_view = 2131362494;
        public static int stamp_card_detail_container = 2131362581;
        public static int stamp_card_list_container = 2131362582;
        public static int swipe_refresh = 2131362599;
        public static int text_view_description = 2131362652;
        public static int text_view_exchange_limit_datetime = 2131362655;
        public static int text_view_message = 2131362658;
        public static int text_view_period = 2131362660;
        public static int text_view_prize = 2131362663;
        public static int text_view_prize_exchange_enable = 2131362664;
        public static int text_view_prize_header = 2131362665;
        public static int text_view_remaining_exchange_count = 2131362669;
        public static int text_view_remaining_exchange_count_alt = 2131362670;
        public static int text_view_stamp_num = 2131362675;
        public static int text_view_title = 2131362681;
        public static int toolbar = 2131362702;
        public static int view_button_shadow = 2131362730;
        public static int view_buttons = 2131362731;
        public static int view_stamp_container = 2131362751;
    }

    public static final class color {
        private color() {
        }

        public static int colorButtonBackgroundDisable = 2131099710;
        public static int colorButtonUseBackground = 2131099711;
        public static int colorButtonUseText = 2131099712;
        public static int nautilus_stamp_card_color_state_use = 2131100309;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int before_stamp = 2131230843;
        public static int ma_stampcard_detail_checkin_button_icon = 2131231036;
        public static int ma_stampcard_detail_close_button = 2131231037;
        public static int ma_stampcard_detail_collected_stamp_last = 2131231038;
        public static int ma_stampcard_detail_collected_stamp_normal = 2131231039;
        public static int ma_stampcard_detail_complete_dialog_close_button = 2131231040;
        public static int ma_stampcard_detail_description_dialog_close_button = 2131231041;
        public static int ma_stampcard_detail_no_header_image = 2131231042;
        public static int ma_stampcard_detail_no_prize_image = 2131231043;
        public static int ma_stampcard_detail_non_collected_stamp_last = 2131231044;
        public static int ma_stampcard_detail_non_collected_stamp_normal = 2131231045;
        public static int ma_stampcard_detail_show_description_button = 2131231046;
        public static int ma_stampcard_detail_stamp_prize_auto_exchanged_dialog_close_button = 2131231047;
        public static int ma_stampcard_detail_stamp_prize_auto_exchanged_dialog_no_prize_image = 2131231048;
        public static int ma_stampcard_exchange_prize_success_dialog_close_button = 2131231049;
        public static int ma_stampcard_list_cell_no_image = 2131231050;
        public static int ma_stampcard_list_cell_overlay_icon_stampcard_new = 2131231051;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_stamp_card_detail = 2131558454;
        public static int activity_stamp_card_list = 2131558455;
        public static int fragment_stamp_card_check_in_prize = 2131558517;
        public static int fragment_stamp_card_complete = 2131558518;
        public static int fragment_stamp_card_container = 2131558519;
        public static int fragment_stamp_card_description = 2131558520;
        public static int fragment_stamp_card_detail = 2131558521;
        public static int fragment_stamp_card_list = 2131558522;
        public static int view_stamp_card_item = 2131558673;
        public static int view_stamp_card_prize_item = 2131558674;
        public static int view_stamp_check_in_prize_item = 2131558675;
        public static int view_stamp_item = 2131558676;
    }

    public static final class style {
        private style() {
        }

        public static int NautilusRoundButton_CheckIn = 2132082996;
    }
}
