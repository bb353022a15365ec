/*
 * Sends the user's current favourite shops through the User singleton, but only when the
 * "favorite" module setting exists and is enabled. The Handler that is passed along consumes each
 * message without acting on it. When the module is off, an empty message is posted to that handler
 * instead, so it still receives one.
 */
package com.lv.imanara.core.base.logic;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;

/**
 * お気に入り店舗送信機能
 */
public class FavoriteShopSender {

  private final MAActivity mMAActivity;

  public FavoriteShopSender(@NonNull MAActivity mMAActivity) {
    this.mMAActivity = mMAActivity;
  }

  public void start() {
    // The callback returns true, so each message counts as handled and nothing else runs for it.
    Handler sendCurrentFavoriteShopsHandler = new Handler(message -> true);
    ModuleSettingData highLevelSetting =
        ModuleSettingManager.getInstance().getModuleSetting("favorite");
    // A missing setting is treated the same as a disabled one.
    if (highLevelSetting != null && highLevelSetting.getUse()) {
      User.getInstance()
          .sendCurrentFavoriteShops(
              mMAActivity.getWindowId(),
              mMAActivity.getApplicationContext(),
              sendCurrentFavoriteShopsHandler,
              mMAActivity.getUserAgent());
    } else {
      sendCurrentFavoriteShopsHandler.sendMessage(Message.obtain());
    }
  }
}
