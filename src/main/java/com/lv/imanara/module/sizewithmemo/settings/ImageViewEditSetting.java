/*
 * Editor screen settings: button placement, the Action lists for upper and lower rows with each
 * action's icon and text, colors, and flags for hiding buttons while annotating and closing after
 * save.
 */
package com.lv.imanara.module.sizewithmemo.settings;

import java.util.List;

public interface ImageViewEditSetting {
    enum ButtonPlace {
        Toolbar, Overlay
    }

    enum Action {
        ShowInfo,
        Close,
        Save,
        AddAnnotationArrow,
        AddAnnotationNote
    }

    ButtonPlace getButtonPlace();
    List<Action> getUpperButtonAction();
    List<Action> getLowerButtonAction();
    int getIconImageRes(Action action);
    String getText(Action action);
    int getCloseTextColor();
    int getBackgroundColor();
    int getButtonPlaceBackgroundColor();
    boolean isHideEditorButtonsWhenEditingAnnotation();
    boolean isCloseEditorAfterSave();
}
