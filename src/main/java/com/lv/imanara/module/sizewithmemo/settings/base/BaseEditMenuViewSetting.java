/*
 * Default edit menu style: background layouts keyed by int, Edit and Remove menu items, padding of
 * 10 on every side, light gray borders of width 4 around white buttons that highlight light gray,
 * black titles at size 14 and spacing 10. The collection values are built once per instance in
 * field initializers, and the same objects are returned on every call.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseIntArray;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.EditMenuItem;
import com.lv.imanara.module.sizewithmemo.settings.EditMenuViewSetting;
import com.lv.imanara.module.sizewithmemo.utility.GridSize;

import java.util.Arrays;
import java.util.List;

public class BaseEditMenuViewSetting implements EditMenuViewSetting {

    @Override
    public SparseIntArray getBackgroundImages() {
        return mBackgroundImage;
    }

    @Override
    public List<EditMenuItem> getEditMenuItems() {
        return mEditMenuItems;
    }

    @Override
    public Rect getPadding() {
        return mPadding;
    }

    @Override
    public GridSize getButtonSize() {
        return mButtonSize;
    }

    /**
     * Double-brace initialization: an anonymous SparseIntArray subclass whose instance initializer
     * fills the map; keys 1 and 4 share one layout and keys 3 and 5 share another.
     */
    private SparseIntArray mBackgroundImage = new SparseIntArray() {
        {
            put(0, R.layout.memo_view_ballon_left_top);
            put(1, R.layout.memo_view_ballon_left_bottom);
            put(4, R.layout.memo_view_ballon_left_bottom);
            put(2, R.layout.memo_view_ballon_right_top);
            put(3, R.layout.memo_view_ballon_right_bottom);
            put(5, R.layout.memo_view_ballon_right_bottom);
        }
    };
    /**
     * Arrays.asList gives a fixed-size list, so callers cannot add or remove items through it.
     */
    private List<EditMenuItem> mEditMenuItems = Arrays.asList(EditMenuItem.Edit, EditMenuItem.Remove);
    private Rect mPadding = new Rect(10, 10, 10, 10);
    private GridSize mButtonSize = new GridSize(0, -2);


    @Override
    public int getButtonBorderColor() {
        return  Color.argb(255, 192, 192, 192);
    }

    @Override
    public int getBorderWidth() {
        return 4;
    }

    @Override
    public int getButtonBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public int getButtonBackgroundHighlightColor() {
        return Color.LTGRAY;
    }

    @Override
    public int getButtonTitleColor() {
        return Color.BLACK;
    }

    @Override
    public float getButtonTitleFontSize() {
        return 14;
    }

    @Override
    public int getSpacing() {
        return 10;
    }
}
