/*
 * Pairs a card view type with its layout resource in an immutable holder, so an adapter can
 * inflate the right layout for a type.
 */
package com.lv.imanara.module.coupon.shop;

/**
 * A shop card type (AdapterTypeManager.TYPE_*) and its layout.
 */
public class AdapterTypeValue {
    private final int viewType;
    private final int cardViewLayoutId;

    public AdapterTypeValue(int viewType, int cardViewLayoutId) {
        this.viewType = viewType;
        this.cardViewLayoutId = cardViewLayoutId;
    }

    public int getViewType() { return viewType; }
    public int getCardViewLayoutId() { return cardViewLayoutId; }
}
