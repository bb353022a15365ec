package com.seldedex.ma2.campaign;

public final class R {
  private R() {}
}
