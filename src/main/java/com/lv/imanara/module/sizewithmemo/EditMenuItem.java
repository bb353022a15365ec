/*
 * Two constants, Edit and Remove, for choosing between an edit action and a remove action.
 */
package com.lv.imanara.module.sizewithmemo;

public enum EditMenuItem {
    Edit,
    Remove
}
