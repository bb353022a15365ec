/*
 * Default editor configuration: overlay buttons with Close, Save and ShowInfo on the upper row and
 * the arrow and note annotation actions on the lower row, each action mapped to a drawable and a
 * label by switch. Close text is white on a black background with a fully transparent button area;
 * buttons stay visible while annotating, and the editor closes after saving.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewEditSetting;

import java.util.Arrays;
import java.util.List;

public class BaseImageEditSetting implements ImageViewEditSetting {
    /**
     * Arrays.asList lists are fixed-size; their element order is what getUpperButtonAction and
     * getLowerButtonAction return.
     */
    private final List<Action> mUpperButtonAction = Arrays.asList(Action.Close, Action.Save, Action.ShowInfo);
    private final List<Action> mLowerButtonAction = Arrays.asList(Action.AddAnnotationArrow, Action.AddAnnotationNote);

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
        // All five Action constants have a case, so the default throws only if the enum gains a
        // constant; a null action throws NullPointerException at the switch.
        switch (action) {
            case ShowInfo:
                return R.drawable.memo_help_btn;
            case Close:
                return R.drawable.memo_cancel_btn;
            case Save:
                return R.drawable.memo_ow_save_btn;
            case AddAnnotationArrow:
                return R.drawable.memo_arrow_btn;
            case AddAnnotationNote:
                return R.drawable.memo_comment_btn;
            default:
                throw new RuntimeException("BaseImageEditSetting getIconImageRes:" + action + " is no image resource");
        }
    }

    @Override
    public String getText(Action action) {
        // Mirrors getIconImageRes: every Action needs a case in both switches, or the default's
        // RuntimeException fires.
        switch (action) {
            case ShowInfo:
                return "ヘルプ";
            case Close:
                return "キャンセル";
            case Save:
                return "上書き保存";
            case AddAnnotationArrow:
                return "矢印を追加";
            case AddAnnotationNote:
                return "コメントを追加";
            default:
                throw new RuntimeException("BaseImageEditSetting getText:" + action + " is no text");
        }
    }

    @Override
    public int getCloseTextColor() {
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

    @Override
    public boolean isHideEditorButtonsWhenEditingAnnotation() {
        return false;
    }

    @Override
    public boolean isCloseEditorAfterSave() {
        return true;
    }
}
