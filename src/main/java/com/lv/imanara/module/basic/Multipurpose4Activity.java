/*
 * Displays its HTML page via the base screen, adding no keywords to the page.
 */
package com.lv.imanara.module.basic;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * An HTML screen: files/html/Multipurpose4Activity.html.
 */
public class Multipurpose4Activity extends MACommonResourceHtmlActivity {

    @Override
    protected void onAddingKeywords() {
    }
}
