/*
 * Uses BaseMemoHistorySetting's history behaviour unchanged for this app.
 */
package com.lv.imanara.module.sizewithmemo.app_settings;

import com.lv.imanara.module.sizewithmemo.settings.base.BaseMemoHistorySetting;

public class ApplicationSizeWithMemoMemoHistorySetting extends BaseMemoHistorySetting {
}
