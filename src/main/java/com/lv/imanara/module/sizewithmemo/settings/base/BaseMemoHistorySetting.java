/*
 * Default memo list: a fixed title, ShowInfo and AddImage actions with action view position None,
 * and a visible footer in the default typeface at size 32 whose format takes two integers, colored
 * from ModuleSettingManager's accent constants.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import android.graphics.Typeface;
import android.view.View;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.sizewithmemo.settings.MemoHistorySetting;

import java.util.Arrays;
import java.util.List;

public class BaseMemoHistorySetting implements MemoHistorySetting {
    private final List<Action> mActions = Arrays.asList(MemoHistorySetting.Action.ShowInfo, MemoHistorySetting.Action.AddImage);

    @Override
    public String getTitle() {
        return "メモ 一覧";
    }

    @Override
    public List<Action> getActions() {
        return mActions;
    }

    @Override
    public ActionViewPosition getActionViewPosition() {
        return ActionViewPosition.None;
    }

    @Override
    public float getFooterTextSize() {
        return 32;
    }

    @Override
    public Typeface getFooterTextTypeFace() {
        return Typeface.DEFAULT;
    }

    @Override
    public String getFooterTextFormat() {
        // Two %d placeholders, so String.format needs two integer arguments, e.g. 3 and 50 give
        // "3/50".
        return "%d/%d";
    }

    @Override
    public int getFooterBackgroundColor() {
        // Background and text (below) use the accent constant and its opposite, both converted by
        // CoreUtil.createColorCode.
        return CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT);
    }

    @Override
    public int getFooterTextColor() {
        return CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE);
    }

    @Override
    public int getFooterVisibility() {
        // 0:見える 4:見えないが領域は確保 8:見えない（領域なし）
        return View.VISIBLE;
    }
}
