/*
 * Shows its HTML page through the base screen and adds no keywords of its own.
 */
package com.lv.imanara.module.basic;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * An HTML screen: files/html/Multipurpose3Activity.html.
 */
public class Multipurpose3Activity extends MACommonResourceHtmlActivity {

    @Override
    protected void onAddingKeywords() {
    }
}
