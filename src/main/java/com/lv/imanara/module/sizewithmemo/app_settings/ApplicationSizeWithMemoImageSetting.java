/*
 * Uses BaseImageSetting's image behaviour unchanged for this app.
 */
package com.lv.imanara.module.sizewithmemo.app_settings;

import com.lv.imanara.module.sizewithmemo.settings.base.BaseImageSetting;

public class ApplicationSizeWithMemoImageSetting extends BaseImageSetting {
}
