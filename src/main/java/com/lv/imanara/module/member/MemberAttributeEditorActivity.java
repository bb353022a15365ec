/*
 * Shows its HTML screen through the shared HTML activity, and leaves the keyword hook empty so it
 * adds nothing.
 */
package com.lv.imanara.module.member;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * An HTML screen: files/html/MemberAttributeEditorActivity.html.
 */
public class MemberAttributeEditorActivity extends MACommonResourceHtmlActivity {

    @Override
    protected void onAddingKeywords() {
    }
}
