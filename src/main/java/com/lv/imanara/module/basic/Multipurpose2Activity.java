/*
 * Displays its HTML page via the base screen; the keyword hook is left empty.
 */
package com.lv.imanara.module.basic;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * An HTML screen: files/html/Multipurpose2Activity.html.
 */
public class Multipurpose2Activity extends MACommonResourceHtmlActivity {

    @Override
    protected void onAddingKeywords() {
    }
}
