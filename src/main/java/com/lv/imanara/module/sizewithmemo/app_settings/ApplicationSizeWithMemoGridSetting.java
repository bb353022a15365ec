/*
 * Uses BaseGridSetting's grid behaviour unchanged for this app.
 */
package com.lv.imanara.module.sizewithmemo.app_settings;

import com.lv.imanara.module.sizewithmemo.settings.base.BaseGridSetting;

public class ApplicationSizeWithMemoGridSetting extends BaseGridSetting {
}
