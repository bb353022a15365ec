/*
 * Viewer screen settings: button placement, the Action lists for upper and lower rows with each
 * action's icon and text, and colors.
 */
package com.lv.imanara.module.sizewithmemo.settings;

import java.util.List;

public interface ImageViewSetting {
    /**
     * A separate type from ImageViewEditSetting.ButtonPlace despite the equal constants.
     */
    enum ButtonPlace {
        Toolbar, Overlay
    }

    enum Action {
        ShowInfo,
        Edit,
        Remove,
        Export,
        ExitViewer
    }

    ButtonPlace getButtonPlace();
    List<Action> getUpperButtonAction();
    List<Action> getLowerButtonAction();
    int getIconImageRes(Action action);
    String getText(Action action);
    int getExitViewerTextColor();
    int getBackgroundColor();
    int getButtonPlaceBackgroundColor();
}
