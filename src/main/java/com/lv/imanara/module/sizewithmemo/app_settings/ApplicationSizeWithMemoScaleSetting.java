/*
 * Uses BaseScaleSetting's scale behaviour unchanged for this app.
 */
package com.lv.imanara.module.sizewithmemo.app_settings;

import com.lv.imanara.module.sizewithmemo.settings.base.BaseScaleSetting;

public class ApplicationSizeWithMemoScaleSetting extends BaseScaleSetting {
}
