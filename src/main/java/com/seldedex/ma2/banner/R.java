package com.seldedex.ma2.banner;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ma_banner_placeholder_image = 2131230945;

    private drawable() {}
  }

  public static final class id {
    public static int constraint = 2131362012;

    public static int item_image = 2131362248;

    public static int list = 2131362288;

    public static int page_indicator = 2131362424;

    public static int pager = 2131362426;

    private id() {}
  }

  public static final class layout {
    public static int view_banner_carousel = 2131558625;

    public static int view_banner_item = 2131558626;

    public static int view_banner_list = 2131558627;

    private layout() {}
  }
}
