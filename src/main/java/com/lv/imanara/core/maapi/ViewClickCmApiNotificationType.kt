/*
 * Maps each notification event type to the string code used for it.
 */
package com.lv.imanara.core.maapi

enum class ViewClickCmApiNotificationType (val value: String){
    /** 表示 */
    VIEW("0"),
    /** クリック */
    CLICK("1");
    
}
