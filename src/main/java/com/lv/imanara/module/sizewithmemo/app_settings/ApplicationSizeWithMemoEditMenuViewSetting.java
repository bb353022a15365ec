/*
 * Uses BaseEditMenuViewSetting's menu behaviour unchanged for this app.
 */
package com.lv.imanara.module.sizewithmemo.app_settings;

import com.lv.imanara.module.sizewithmemo.settings.base.BaseEditMenuViewSetting;

public class ApplicationSizeWithMemoEditMenuViewSetting extends BaseEditMenuViewSetting {
}
