/*
 * Uses BaseCommentSetting's comment behaviour unchanged for this app.
 */
package com.lv.imanara.module.sizewithmemo.app_settings;

import com.lv.imanara.module.sizewithmemo.settings.base.BaseCommentSetting;

public class ApplicationSizeWithMemoCommentSetting extends BaseCommentSetting {
}
