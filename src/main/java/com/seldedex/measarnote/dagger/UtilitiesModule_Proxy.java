/*
 * Creates a UtilitiesModule through its no-argument constructor.
 */
package com.seldedex.measarnote.dagger;

public final class UtilitiesModule_Proxy {
  private UtilitiesModule_Proxy() {
  }

  public static UtilitiesModule newInstance() {
    return new UtilitiesModule();
  }
}
