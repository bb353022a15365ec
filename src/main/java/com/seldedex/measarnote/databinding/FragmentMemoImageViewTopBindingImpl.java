/*
 * Locates the viewer layout's views in four slots, hands them to the base class, and keeps a
 * single dirty flag. Slot 0 is the root linear layout, found by its tag; slots 1 to 3 come from
 * sViewsWithIds. Nothing in the layout is bound to data, so a rebind only resets the flag.
 */
package com.seldedex.measarnote.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seldedex.measarnote.R;

/**
 * Binds fragment_memo_image_view_top: the views by id, the root by its tag.
 */
public class FragmentMemoImageViewTopBindingImpl extends FragmentMemoImageViewTopBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to the slots after the root: pager 1, footer 2, header 3. The constructor casts
        // bindings by these indexes, so the two lists must agree.
        sViewsWithIds.put(R.id.image_pager, 1);
        sViewsWithIds.put(R.id.viewer_footer, 2);
        sViewsWithIds.put(R.id.viewer_header, 3);
    }

    public FragmentMemoImageViewTopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMemoImageViewTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.seldedex.measarnote.viewer.MemoImageViewerHeaderFooterView) bindings[2]
            , (com.seldedex.measarnote.viewer.MemoImageViewerHeaderFooterView) bindings[3]
            );
        // viewContent is the root, so this clears the plain tag the root was found by before the
        // next line attaches the binding to it.
        this.viewContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and means a rebind is due.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so clearing the flag is all executeBindings does, and
            // hasPendingBindings then turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
