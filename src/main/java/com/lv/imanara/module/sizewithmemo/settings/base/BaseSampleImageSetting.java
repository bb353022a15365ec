/*
 * Default sample images: a new empty array on every call, so callers iterating it see no images.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import com.lv.imanara.module.sizewithmemo.settings.SampleImageSetting;

public class BaseSampleImageSetting implements SampleImageSetting {
    @Override
    public int[] getImageResourceIntArray() {
        return new int[]{

        };
    }
}
