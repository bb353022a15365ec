/*
 * Module-wide options: photo sources to offer, opening the usage page from an MAActivity, a memo
 * count limit, and a helper that labels photo source categories.
 */
package com.lv.imanara.module.sizewithmemo.settings;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.module.sizewithmemo.utility.SelectPicture;

import java.util.Set;

public interface GlobalSetting {
    Set<SelectPicture.SourceCategory> getPhotoSourceCategory();

    void openHowToUsePage(MAActivity activity);

    int getLimitOfSizeWithMemos();

    class Helper {
        public static String getLabel (SelectPicture.SourceCategory category) {
            switch (category) {
                case PhotoLibrary:
                    return "ライブラリから選択";
                case Camera:
                    return "写真を撮影";
            }
            // Any category other than the two above yields null.
            return null;
        }
    }
}
