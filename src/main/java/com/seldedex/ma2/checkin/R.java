package com.seldedex.ma2.checkin;

public final class R {
  private R() {}
}
