/*
 * Declares the typed view handles and the bindable shop-data variable for the `nearest_shop_item`
 * layout, plus factories to inflate or attach it. The subclass fills the four view fields through
 * the protected constructor and implements `setShopData`, which stores into `mShopData`.
 * `getShopData` returns that stored value. The factory overloads without a component use
 * `DataBindingUtil`'s default and forward to the ones that pass the component on with
 * `R.layout.nearest_shop_item`.
 */
package com.dortalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lv.imanara.core.base.logic.InductionAddFavoritesData;
import com.dortalor.R;

public abstract class NearestShopItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView distance;
    @NonNull
    public final View nearestShopBorder;
    @NonNull
    public final LinearLayout nearestShopLayout;
    @NonNull
    public final TextView nearestShopName;
    @Bindable
    protected InductionAddFavoritesData mShopData;
    /**
     * The views arrive in alphabetical order of field name. Two of them are `TextView`s, so a
     * subclass that swaps `distance` and `nearestShopName` would still compile.
     */
    protected NearestShopItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView distance
        , View nearestShopBorder
        , LinearLayout nearestShopLayout
        , TextView nearestShopName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.distance = distance;
        this.nearestShopBorder = nearestShopBorder;
        this.nearestShopLayout = nearestShopLayout;
        this.nearestShopName = nearestShopName;
    }
    /**
     * The implementation stores the value and schedules a rebind of the text views; null is
     * allowed.
     */
    public abstract void setShopData(@Nullable InductionAddFavoritesData shopData);
    @Nullable
    public InductionAddFavoritesData getShopData() {
        // Returns the last value given to `setShopData`, or null if it was never called.
        return mShopData;
    }

    @NonNull
    public static NearestShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NearestShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates `R.layout.nearest_shop_item`, attaching to `root` only when `attachToRoot` is
        // true.
        return ViewDataBinding.<NearestShopItemBinding>inflateInternal(inflater, R.layout.nearest_shop_item, root, attachToRoot, component);
    }
    @NonNull
    public static NearestShopItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NearestShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, leaving the row detached.
        return ViewDataBinding.<NearestShopItemBinding>inflateInternal(inflater, R.layout.nearest_shop_item, null, false, component);
    }

    public static NearestShopItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static NearestShopItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the existing binding for `view` as this layout and casts it to this type.
        return (NearestShopItemBinding)bind(component, view, R.layout.nearest_shop_item);
    }
}
