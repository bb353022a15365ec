package com.seldedex.ma2.code_reader;

public final class R {
  private R() {}

  public static final class drawable {
    public static int description_rounded_border = 2131230885;

    private drawable() {}
  }

  public static final class id {
    public static int nautilus_code_reader_description = 2131362379;

    public static int nautilus_code_reader_detector = 2131362380;

    public static int toolbar = 2131362702;

    private id() {}
  }

  public static final class layout {
    public static int fragment_nautilus_code_reader = 2131558502;

    private layout() {}
  }
}
