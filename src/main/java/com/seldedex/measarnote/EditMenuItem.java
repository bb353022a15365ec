/*
 * Defines the two edit-menu actions, Edit and Remove.
 */
package com.seldedex.measarnote;

public enum EditMenuItem {
  Edit, Remove
}
