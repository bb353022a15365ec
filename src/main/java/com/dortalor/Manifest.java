/*
 * Holds one permission name as a string constant for use by code.
 */
package com.dortalor;

/** Permission definitions goes here. */
public final class Manifest {

  public static final class permission {
    public static final String MAPS_RECEIVE = "com.garvafen.permission.MAPS_RECEIVE";
  }
}
