/*
 * Reports whether a URL starts with the scratch landing page URL held in string resources; an
 * empty or null URL, or a null context, gives false.
 */
package com.lv.imanara.module.scratch;

import android.content.Context;
import android.text.TextUtils;

import com.garvafen.R;

public class ScratchManager {

    public static boolean isURLNeedsInstallID(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return false;
        }
        if (url.startsWith(context.getString(R.string.scratch_landing_page_url))) {
            return true;
        } else {
            return false;
        }
    }

}
