/*
 * Lets code outside this package obtain a RepositoriesModule, whose class is package-private.
 */
package com.seldedex.measarnote.dagger;

public final class RepositoriesModule_Proxy {

  private RepositoriesModule_Proxy() {}

  public static RepositoriesModule newInstance() {
    return new RepositoriesModule();
  }
}
