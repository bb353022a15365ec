package com.seldedex.ma2.view;

/**
 * The class of resources. <br />
 * The class cannot be instantiated as an object. (The constructor is private.)
 */
public final class R {

    /** The constructor. */
    private R() {}

    /**
     * The class of styleable resources. <br />
     * The class cannot be instantiated as an object. (The constructor is private.)
     */
    public static final class styleable {

        /** The constructor. */
        private styleable() {}

        /**
         * The attribute identifiers of the NautilusButton styleable.
         */
        public static int[] NautilusButton = {0x01010098, 0x0101046b, 0x7f040400};

        /**
         * Index of the {@code android:textColor} attribute in {@link #NautilusButton}.
         */
        public static int NautilusButton_android_textColor = 0;

        /**
         * Index of the {@code android:backgroundTint} attribute in {@link #NautilusButton}.
         */
        public static int NautilusButton_android_backgroundTint = 1;

        /**
         * Index of the {@code strokeColor} attribute in {@link #NautilusButton}.
         */
        public static int NautilusButton_strokeColor = 2;
    }

    /**
     * The class of attributes. <br />
     * The class cannot be instantiated as an object. (The constructor is private.)
     */
    public static final class attr {

        /** The constructor. */
        private attr() {}

        /** The identifier of resource (com.seldedex.ma2.view:attr/strokeColor) */
        public static int strokeColor = 0x7f040400;
    }

    /**
     * The class of dimension resources. <br />
     * The class cannot be instantiated as an object. (The constructor is private.)
     */
    public static final class dimen {

        /** The constructor. */
        private dimen() {}

        /** The identifier of resource (com.seldedex.ma2.view:dimen/ma2_low_ripple_default_alpha) */
        public static int ma2_low_ripple_default_alpha = 0x7f070175;

        /** The identifier of resource (com.seldedex.ma2.view:dimen/ma2_low_ripple_focused_alpha) */
        public static int ma2_low_ripple_focused_alpha = 0x7f070176;

        /** The identifier of resource (com.seldedex.ma2.view:dimen/ma2_low_ripple_hovered_alpha) */
        public static int ma2_low_ripple_hovered_alpha = 0x7f070177;

        /** The identifier of resource (com.seldedex.ma2.view:dimen/ma2_low_ripple_pressed_alpha) */
        public static int ma2_low_ripple_pressed_alpha = 0x7f070178;
    }

    /**
     * The class of color resources. <br />
     * The class cannot be instantiated as an object. (The constructor is private.)
     */
    public static final class color {

        /** The constructor. */
        private color() {}

        /** The identifier of resource (com.seldedex.ma2.view:color/ma2_text_button_background_primary_color) */
        public static int ma2_text_button_background_primary_color = 0x7f0601ce;

        /** The identifier of resource (com.seldedex.ma2.view:color/ma2_text_button_background_secondary_color) */
        public static int ma2_text_button_background_secondary_color = 0x7f0601cf;

        /** The identifier of resource (com.seldedex.ma2.view:color/ma2_text_button_ripple_color) */
        public static int ma2_text_button_ripple_color = 0x7f0601d0;

        /** The identifier of resource (com.seldedex.ma2.view:color/ma2_text_button_text_primary_color) */
        public static int ma2_text_button_text_primary_color = 0x7f0601d1;

        /** The identifier of resource (com.seldedex.ma2.view:color/ma2_text_button_text_secondary_color) */
        public static int ma2_text_button_text_secondary_color = 0x7f0601d2;

        /** The identifier of resource (com.seldedex.ma2.view:color/nautilus_btn_text_btn_bg_color_selector) */
        public static int nautilus_btn_text_btn_bg_color_selector = 0x7f060290;

        /** The identifier of resource (com.seldedex.ma2.view:color/nautilus_btn_text_btn_ripple_color) */
        public static int nautilus_btn_text_btn_ripple_color = 0x7f060291;

        /** The identifier of resource (com.seldedex.ma2.view:color/nautilus_text_btn_text_color_selector) */
        public static int nautilus_text_btn_text_color_selector = 0x7f060297;
    }

    /**
     * The class of drawable resources. <br />
     * The class cannot be instantiated as an object. (The constructor is private.)
     */
    public static final class drawable {

        /** The constructor. */
        private drawable() {}

        /** The identifier of resource (com.seldedex.ma2.view:drawable/baseline_expand_more_black) */
        public static int baseline_expand_more_black = 0x7f08007a;
    }

    /**
     * The class of id resources. <br />
     * The class cannot be instantiated as an object. (The constructor is private.)
     */
    public static final class id {

        /** The constructor. */
        private id() {}

        /** The identifier of resource (com.seldedex.ma2.view:id/date_picker_layout) */
        public static int date_picker_layout = 0x7f0a0108;

        /** The identifier of resource (com.seldedex.ma2.view:id/date_text) */
        public static int date_text = 0x7f0a0109;

        /** The identifier of resource (com.seldedex.ma2.view:id/fniab_browser) */
        public static int fniab_browser = 0x7f0a0156;

        /** The identifier of resource (com.seldedex.ma2.view:id/fniab_header) */
        public static int fniab_header = 0x7f0a0157;

        /** The identifier of resource (com.seldedex.ma2.view:id/fniab_progress) */
        public static int fniab_progress = 0x7f0a0158;

        /** The identifier of resource (com.seldedex.ma2.view:id/fniab_refresher) */
        public static int fniab_refresher = 0x7f0a0159;

        /** The identifier of resource (com.seldedex.ma2.view:id/icon_image) */
        public static int icon_image = 0x7f0a018a;

        /** The identifier of resource (com.seldedex.ma2.view:id/layout_root_empty) */
        public static int layout_root_empty = 0x7f0a01e0;

        /** The identifier of resource (com.seldedex.ma2.view:id/layout_root_error) */
        public static int layout_root_error = 0x7f0a01e1;

        /** The identifier of resource (com.seldedex.ma2.view:id/page_indicator) */
        public static int page_indicator = 0x7f0a0278;

        /** The identifier of resource (com.seldedex.ma2.view:id/page_indicator_dot) */
        public static int page_indicator_dot = 0x7f0a0279;

        /** The identifier of resource (com.seldedex.ma2.view:id/picker_month) */
        public static int picker_month = 0x7f0a028a;

        /** The identifier of resource (com.seldedex.ma2.view:id/picker_year) */
        public static int picker_year = 0x7f0a028b;

        /** The identifier of resource (com.seldedex.ma2.view:id/text_month_header_title) */
        public static int text_month_header_title = 0x7f0a034e;

        /** The identifier of resource (com.seldedex.ma2.view:id/text_year_header_title) */
        public static int text_year_header_title = 0x7f0a037f;

        /** The identifier of resource (com.seldedex.ma2.view:id/title_text) */
        public static int title_text = 0x7f0a038a;

        /** The identifier of resource (com.seldedex.ma2.view:id/view_button_empty_reload) */
        public static int view_button_empty_reload = 0x7f0a03a8;

        /** The identifier of resource (com.seldedex.ma2.view:id/view_button_error_reload) */
        public static int view_button_error_reload = 0x7f0a03a9;

        /** The identifier of resource (com.seldedex.ma2.view:id/view_empty) */
        public static int view_empty = 0x7f0a03b2;

        /** The identifier of resource (com.seldedex.ma2.view:id/view_error) */
        public static int view_error = 0x7f0a03b3;

        /** The identifier of resource (com.seldedex.ma2.view:id/view_loading) */
        public static int view_loading = 0x7f0a03b7;

        /** The identifier of resource (com.seldedex.ma2.view:id/view_progress_loading) */
        public static int view_progress_loading = 0x7f0a03bb;

        /** The identifier of resource (com.seldedex.ma2.view:id/view_text_empty_message) */
        public static int view_text_empty_message = 0x7f0a03c2;

        /** The identifier of resource (com.seldedex.ma2.view:id/view_text_empty_title) */
        public static int view_text_empty_title = 0x7f0a03c3;

        /** The identifier of resource (com.seldedex.ma2.view:id/view_text_error_message) */
        public static int view_text_error_message = 0x7f0a03c4;

        /** The identifier of resource (com.seldedex.ma2.view:id/view_text_error_title) */
        public static int view_text_error_title = 0x7f0a03c5;

        /** The identifier of resource (com.seldedex.ma2.view:id/view_text_loading) */
        public static int view_text_loading = 0x7f0a03c6;
    }

    /**
     * The class of layout resources. <br />
     * The class cannot be instantiated as an object. (The constructor is private.)
     */
    public static final class layout {

        /** The constructor. */
        private layout() {}

        /** The identifier of resource (com.seldedex.ma2.view:layout/fragment_nautilus_in_app_browser) */
        public static int fragment_nautilus_in_app_browser = 0x7f0d0068;

        /** The identifier of resource (com.seldedex.ma2.view:layout/view_date_picker_group) */
        public static int view_date_picker_group = 0x7f0d00e9;

        /** The identifier of resource (com.seldedex.ma2.view:layout/view_list_empty) */
        public static int view_list_empty = 0x7f0d00f0;

        /** The identifier of resource (com.seldedex.ma2.view:layout/view_list_error) */
        public static int view_list_error = 0x7f0d00f1;

        /** The identifier of resource (com.seldedex.ma2.view:layout/view_list_load_state) */
        public static int view_list_load_state = 0x7f0d00f2;

        /** The identifier of resource (com.seldedex.ma2.view:layout/view_loading) */
        public static int view_loading = 0x7f0d00f3;

        /** The identifier of resource (com.seldedex.ma2.view:layout/view_page_indicator) */
        public static int view_page_indicator = 0x7f0d00fd;

        /** The identifier of resource (com.seldedex.ma2.view:layout/view_page_indicator_dot) */
        public static int view_page_indicator_dot = 0x7f0d00fe;

        /** The identifier of resource (com.seldedex.ma2.view:layout/view_year_month_picker_dialog) */
        public static int view_year_month_picker_dialog = 0x7f0d011a;

        /** The identifier of resource (com.seldedex.ma2.view:layout/view_year_month_picker_group) */
        public static int view_year_month_picker_group = 0x7f0d011b;
    }

    /**
     * The class of style resources. <br />
     * The class cannot be instantiated as an object. (The constructor is private.)
     */
    public static final class style {

        /** The constructor. */
        private style() {}

        /** The identifier of resource (com.seldedex.ma2.view:style/NautilusButton) */
        public static int NautilusButton = 0x7f15012e;

        /** The identifier of resource (com.seldedex.ma2.view:style/NautilusOutlinedButton) */
        public static int NautilusOutlinedButton = 0x7f150130;

        /** The identifier of resource (com.seldedex.ma2.view:style/NautilusRoundButton) */
        public static int NautilusRoundButton = 0x7f150133;

        /** The identifier of resource (com.seldedex.ma2.view:style/NautilusShapeableImageView.Round) */
        public static int NautilusShapeableImageView_Round = 0x7f150137;

        /** The identifier of resource (com.seldedex.ma2.view:style/NautilusShapeableImageView.Round.Outlined) */
        public static int NautilusShapeableImageView_Round_Outlined = 0x7f150138;

        /** The identifier of resource (com.seldedex.ma2.view:style/NautilusTextButton) */
        public static int NautilusTextButton = 0x7f150139;

        /** The identifier of resource (com.seldedex.ma2.view:style/TextAppearance.NautilusTabLayout) */
        public static int TextAppearance_NautilusTabLayout = 0x7f1501f9;
    }
}
