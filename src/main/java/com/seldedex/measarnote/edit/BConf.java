/*
 * Carries an item type into the constructors of scales and comments.
 */
package com.seldedex.measarnote.edit;

import com.seldedex.measarnote.edit.item.Item;

public class BConf {
    public final Item.eType type;

    public BConf(final Item.eType type) {
        this.type = type;
    }
}
