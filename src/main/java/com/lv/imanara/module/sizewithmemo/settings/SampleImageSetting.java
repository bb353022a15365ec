/*
 * Supplies the sample images as an int array.
 */
package com.lv.imanara.module.sizewithmemo.settings;

public interface SampleImageSetting {
    int[] getImageResourceIntArray();
}
