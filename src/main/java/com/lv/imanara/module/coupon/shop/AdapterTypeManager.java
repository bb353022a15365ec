/*
 * Maps a list-type constant to an AdapterTypeValue that pairs the type with the card layout for
 * horizontal or vertical shop lists. Any other value throws IllegalArgumentException, so callers
 * must pass one of the two constants.
 */
package com.lv.imanara.module.coupon.shop;

import com.garvafen.R;

public class AdapterTypeManager {

    public static final int TYPE_HORIZONTAL_LIST = 0;
    public static final int TYPE_VERTICAL_LIST = 1;

    /**
     * Builds a new AdapterTypeValue on every call; nothing is cached between calls.
     */
    public AdapterTypeValue getAdapterValue(int type) {
        return initTypeValue(type);
    }

    private AdapterTypeValue initTypeValue(int type) {
        AdapterTypeValue values = null;
        switch (type) {
            case TYPE_HORIZONTAL_LIST:
                // 横スクロール用の設定値を設定
                values = new AdapterTypeValue(type, R.layout.cardview_shop_for_horizontal_list);
                break;
            case TYPE_VERTICAL_LIST:
                // 縦スクロール用の設定値を設定
                values = new AdapterTypeValue(type, R.layout.cardview_shop_for_vertical_list);
                break;
            default:
                // 不正なtypeが渡ってきた
                throw new IllegalArgumentException();
        }
        return values;
    }
}
