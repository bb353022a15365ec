/*
 * Shows its HTML page through the shared base screen, adding no page keywords.
 */
package com.lv.imanara.module.basic;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * An HTML screen: files/html/Multipurpose1Activity.html.
 */
public class Multipurpose1Activity extends MACommonResourceHtmlActivity {

    @Override
    protected void onAddingKeywords() {
    }
}
