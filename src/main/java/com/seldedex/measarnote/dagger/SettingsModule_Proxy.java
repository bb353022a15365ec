/*
 * Lets code outside this package obtain a SettingsModule, whose class is package-private.
 */
package com.seldedex.measarnote.dagger;

public final class SettingsModule_Proxy {

  private SettingsModule_Proxy() {}

  public static SettingsModule newInstance() {
    return new SettingsModule();
  }
}
