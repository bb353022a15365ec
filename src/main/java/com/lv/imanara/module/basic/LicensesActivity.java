/*
 * Shows its HTML page through the base screen and adds no keywords of its own.
 */
package com.lv.imanara.module.basic;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * An HTML screen: files/html/LicensesActivity.html.
 */
public class LicensesActivity extends MACommonResourceHtmlActivity {

    @Override
    protected void onAddingKeywords() {
    }
}
