/*
 * Shows its HTML page through the shared base screen; the keyword hook stays empty.
 */
package com.lv.imanara.module.basic;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * An HTML screen: files/html/Multipurpose5Activity.html.
 */
public class Multipurpose5Activity extends MACommonResourceHtmlActivity {

    @Override
    protected void onAddingKeywords() {
    }
}
