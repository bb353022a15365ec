/*
 * Uses BaseImageViewSetting's view behaviour unchanged for this app.
 */
package com.lv.imanara.module.sizewithmemo.app_settings;

import com.lv.imanara.module.sizewithmemo.settings.base.BaseImageViewSetting;

public class ApplicationSizeWithMemoImageViewSetting extends BaseImageViewSetting {
}
