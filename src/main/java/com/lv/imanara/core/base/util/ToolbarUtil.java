package com.lv.imanara.core.base.util;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Sets up the screens' toolbars.
 */
public class ToolbarUtil {

    /** Makes the toolbar the action bar with the title. */
    public static void initializeToolbar(AppCompatActivity activity, int toolbarId, String title) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
    }

    /** Shows or hides the up button; it finishes the screen. */
    public static void initializeToolbarNavigation(AppCompatActivity activity, int toolbarId, boolean enabled) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
        Toolbar toolbar = activity.findViewById(toolbarId);
        if (toolbar != null && enabled) {
            toolbar.setNavigationOnClickListener(v -> activity.finish());
        }
    }

    /** Replaces the toolbar's menu. */
    public static void inflateToolbarMenu(Toolbar toolbar, int menuRes) {
        toolbar.getMenu().clear();
        toolbar.inflateMenu(menuRes);
    }
}
