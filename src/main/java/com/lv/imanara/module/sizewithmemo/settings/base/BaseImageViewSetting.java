/*
 * Default viewer configuration: overlay buttons with ExitViewer and Edit on the upper row and
 * Export and Remove on the lower row, each action mapped by switch to a drawable and a label,
 * white exit text on black, and a fully transparent button area.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewSetting;

import java.util.Arrays;
import java.util.List;

public class BaseImageViewSetting implements ImageViewSetting {

    /**
     * ShowInfo has an icon and text below but is listed in neither row.
     */
    private final List<Action> mUpperButtonAction = Arrays.asList(Action.ExitViewer, Action.Edit);
    private final List<Action> mLowerButtonAction = Arrays.asList(Action.Export, Action.Remove);

    @Override
    public ButtonPlace getButtonPlace() {
        return ButtonPlace.Overlay;
    }

    @Override
    public List<Action> getUpperButtonAction() {
        return mUpperButtonAction;
    }

    @Override
    public List<Action> getLowerButtonAction() {
        return mLowerButtonAction;
    }

    @Override
    public int getIconImageRes(Action action) {
        // Every Action constant has a case; the default throws only for a constant added later,
        // and a null action throws NullPointerException.
        switch (action) {
            case ShowInfo:
                return R.drawable.memo_help_btn;
            case Edit:
                return R.drawable.memo_edit_btn;
            case Remove:
                return R.drawable.memo_delete_btn;
            case Export:
                return R.drawable.memo_save_btn;
            case ExitViewer:
                return R.drawable.memo_return_btn;
            default:
                throw new RuntimeException("BaseImageViewSetting getIconImageRes:" + action + " is no image resource");
        }
    }

    @Override
    public String getText(Action action) {
        // ExitViewer gets the same text as the editor's Close action, and Export gets 保存, distinct
        // from the editor's 上書き保存 for Save.
        switch (action) {
            case ShowInfo:
                return "ヘルプ";
            case Edit:
                return "編集";
            case Remove:
                return "削除";
            case Export:
                return "保存";
            case ExitViewer:
                return "キャンセル";
            default:
                throw new RuntimeException("BaseImageViewSetting getText:" + action + " is no text");
        }
    }

    @Override
    public int getExitViewerTextColor() {
        return 0xffffffff;
    }

    @Override
    public int getBackgroundColor() {
        return 0xff000000;
    }

    @Override
    public int getButtonPlaceBackgroundColor() {
        return 0x00000000;
    }
}
