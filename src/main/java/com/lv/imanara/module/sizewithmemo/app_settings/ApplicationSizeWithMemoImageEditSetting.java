/*
 * Uses BaseImageEditSetting's edit behaviour unchanged for this app.
 */
package com.lv.imanara.module.sizewithmemo.app_settings;

import com.lv.imanara.module.sizewithmemo.settings.base.BaseImageEditSetting;

public class ApplicationSizeWithMemoImageEditSetting extends BaseImageEditSetting {
}
