/*
 * Default global options: no photo sources, a usage-page method that does nothing, and a limit of
 * 50 memos.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;
import com.lv.imanara.module.sizewithmemo.utility.SelectPicture;

import java.util.HashSet;
import java.util.Set;

public class BaseGlobalSetting implements GlobalSetting {
    @Override
    public Set<SelectPicture.SourceCategory> getPhotoSourceCategory() {
        // A new empty set on each call, so a caller can fill it without affecting later calls.
        return new HashSet<>();
    }

    @Override
    public void openHowToUsePage(MAActivity activity) {
    }

    @Override
    public int getLimitOfSizeWithMemos() {
        return 50;
    }
}
