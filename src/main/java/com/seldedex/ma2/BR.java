package com.seldedex.ma2;

/**
 * Data binding variable ids.
 */
public class BR {
  /**
   * Id 0 stands for every variable, so it signals a change to all of them.
   */
  public static final int _all = 0;

  public static final int activity = 1;
}
