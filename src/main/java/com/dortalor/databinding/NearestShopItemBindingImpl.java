/*
 * Shows a shop's name and distance in two text views of a list row. `setShopData` registers the
 * data as observed field 0, stores it, sets dirty bit 0x1 and requests a rebind. A change
 * notification with field id 0 also sets 0x1, through `onFieldChange`. `invalidateAll` uses bit
 * 0x2. `executeBindings` takes the bits under the lock and, when either is set, copies
 * `getShopName` and `getShopDistance` into the views.
 */
package com.dortalor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lv.imanara.core.base.logic.InductionAddFavoritesData;
import com.dortalor.R;

public class NearestShopItemBindingImpl extends NearestShopItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the border is looked up by id. Slots 0 to 2 are the views with binding expressions;
        // `mapBindings` fills them without this table, and the constructor clears their tags
        // afterward.
        sViewsWithIds.put(R.id.nearest_shop_border, 3);
    }

    /**
     * All bits set at first, so the row counts as pending until its first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the "rebind everything" bit and 0x1 means shop data changed.
            // `executeBindings` tests both with the mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public NearestShopItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root layout, the name, the distance and the border.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NearestShopItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, the one `setShopData` registers as local field 0. The
        // root `LinearLayout` is slot 0, and the name and distance text views are slots 1 and 2.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (View) bindings[3]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
            );
        // Clears the tags the three bound views carried while they were being mapped.
        this.distance.setTag(null);
        this.nearestShopLayout.setTag(null);
        this.nearestShopName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the generated id of the shopData variable
        if (2 == variableId) {
            // Casts the value, so an object of any other type throws `ClassCastException`. Null
            // passes through as "no shop".
            setShopData((InductionAddFavoritesData) variable);
        }
        else {
            // Other ids return false, so callers can tell that the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShopData(@Nullable InductionAddFavoritesData ShopData) {
        // Tracks the new object in observable slot 0, replacing any earlier registration, so its
        // change notifications reach `onFieldChange`.
        updateRegistration(0, ShopData);
        this.mShopData = ShopData;
        synchronized(this) {
            // Sets the shop-data bit under the lock that `executeBindings` uses to take the flags.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that property 2, the shop data, changed.
        notifyPropertyChanged(2);
        // Schedules `executeBindings` rather than running it now, so several setter calls collapse
        // into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field; any other slot returns false and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeShopData((InductionAddFavoritesData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShopData(InductionAddFavoritesData ShopData, int fieldId) {
        // Field id 0 means the whole object changed, so only that case marks the row dirty. A
        // notification for one named property returns false and leaves the views as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and zeroes them in one locked step. A change that arrives while the
        // views are being set raises a bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String javaLangStringNearestShopDistance = null;
        InductionAddFavoritesData shopData = mShopData;
        String javaLangStringNearestShopName = null;

        // The mask 0x3 covers both reasons to rebind. For example, right after construction the
        // flags are 0x2, and 0x2 & 0x3 = 2, so both texts are set.
        if ((dirtyFlags & 0x3L) != 0) {
                // If `shopData` is null, both strings stay null, and the two views below are set
                // to empty text.
                if (shopData != null) {
                    // read shopData.shopName
                    javaLangStringNearestShopName = shopData.getShopName();
                    // read shopData.shopDistance
                    javaLangStringNearestShopDistance = shopData.getShopDistance();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Sets the text only through the adapter, on both the first pass and later changes, so
            // the views always reflect the latest `mShopData`.
            TextViewBindingAdapter.setText(this.distance, javaLangStringNearestShopDistance);
            TextViewBindingAdapter.setText(this.nearestShopName, javaLangStringNearestShopName);
        }
    }
}
