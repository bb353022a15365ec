/*
 * Base activity that builds its global bar as a tab bar and sends the up-button hook to the
 * top-destination setting.
 */
package com.garvafen.custom.sizewithmemo;

import com.lv.imanara.core.base.logic.MAActivity;

public abstract class BaseNormalActivity extends MAActivity {

    @Override
    protected void addGlobalBar(int any) {
        addTabBar();
    }

    @Override
    protected void setUpButtonPressTop(boolean b) {
        setUpButtonDestinationToTop(b);
    }

}
