/*
 * Limits photo sources to the camera and opens the how-to page. It does so by passing a title and
 * a redirect parameter, both read from string resources, to Logic.transWebContents.
 */
package com.lv.imanara.module.sizewithmemo.app_settings;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.module.sizewithmemo.settings.base.BaseGlobalSetting;
import com.lv.imanara.module.sizewithmemo.utility.SelectPicture;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ApplicationSizeWithMemoGlobalSetting extends BaseGlobalSetting {
    private final Set<SelectPicture.SourceCategory> mPhotoSourceCategory = new HashSet<>();

    {
        // The instance initializer runs for each new object, so every instance starts with only
        // Camera.
        this.mPhotoSourceCategory.add(SelectPicture.SourceCategory.Camera);
    }

    @Override
    public Set<SelectPicture.SourceCategory> getPhotoSourceCategory() {
        // Returns the live set, so any caller that changes it changes the sources this instance
        // reports.
        return this.mPhotoSourceCategory;
    }

    @Override
    public void openHowToUsePage(MAActivity maActivity) {
        // A new Logic is built for each call from the given activity.
        final Logic logic = new Logic(maActivity);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("PARAM_KEY_OUTSIDE_TITLE", maActivity.getString(R.string.memo_howtouse_title));
        hashMap.put("PARAM_KEY_REDIRECT_PARAM", maActivity.getString(R.string.memo_howtouse_redirect_param));

        logic.transWebContents(hashMap);
    }
}
