/*
 * Carries one item type, set once, which ItemManager passes to each new scale or comment.
 */
package com.lv.imanara.module.sizewithmemo.edit;

import com.lv.imanara.module.sizewithmemo.edit.item.Item;

public class BConf {
    public final Item.eType type;

    public BConf(final Item.eType type) {
        this.type = type;
    }
}
