/*
 * Binds the AR measurement header and footer layout to an ARMeasureActivity so that four image
 * views (close, undo, redo and done) forward taps to that activity. The constructor collects
 * twelve views with mapBindings, builds four click callbacks numbered 1 to 4, and calls
 * invalidateAll. executeBindings attaches those callbacks only on a pass where flag 0x2 is set.
 * Each callback reads mActivity when it is tapped, inside _internalCallbackOnClick. Setters and
 * the bind pass share mDirtyFlags, and every read or write of it is under synchronized(this).
 */
package com.seldedex.measarnote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seldedex.measarnote.BR;
import com.seldedex.measarnote.R;

public class IncludeArMeasureHeaderFooterBindingImpl extends IncludeArMeasureHeaderFooterBinding implements com.seldedex.measarnote.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to slots 5 through 11 of the 12-entry bindings array; slots 0 to 4 do not
        // appear in this table.
        sViewsWithIds.put(R.id.single_layout, 5);
        sViewsWithIds.put(R.id.single_image_view, 6);
        sViewsWithIds.put(R.id.multiple_layout, 7);
        sViewsWithIds.put(R.id.multiple_close_layout, 8);
        sViewsWithIds.put(R.id.multiple_undo_layout, 9);
        sViewsWithIds.put(R.id.multiple_redo_layout, 10);
        sViewsWithIds.put(R.id.multiple_done_layout, 11);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public IncludeArMeasureHeaderFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 slots cover indices 0 through 11; mapBindings fills them from the root, and the
        // private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private IncludeArMeasureHeaderFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields because nothing here is observed. The casts must follow the
        // superclass constructor's parameter order; a wrong slot index gives a ClassCastException
        // or a field that points at the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.multipleCloseImageView.setTag(null);
        this.multipleDoneImageView.setTag(null);
        this.multipleRedoImageView.setTag(null);
        this.multipleUndoImageView.setTag(null);
        this.parentsLayout.setTag(null);
        // Tags the root with this binding so the binding can be found again from the root view.
        setRootTag(root);
        // listeners
        mCallback3 = new com.seldedex.measarnote.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.seldedex.measarnote.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.seldedex.measarnote.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.seldedex.measarnote.generated.callback.OnClickListener(this, 2);
        // Runs after the four callbacks are built, because the pass it requests attaches them to
        // the image views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x2 alone means a full rebind that attaches the
                // listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true before the first pass, because the field starts with every bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and changes nothing; a value of the wrong type for
        // BR.activity throws ClassCastException at the cast.
        if (BR.activity == variableId) {
            setActivity((com.seldedex.measarnote.ARMeasureActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.seldedex.measarnote.ARMeasureActivity Activity) {
        // A null activity is accepted, and taps then skip the call. Only flag 0x1 is set, so the
        // next pass does not reattach listeners; that is fine because the callbacks read the
        // activity at tap time.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a setter that runs during this pass sets a
            // fresh flag and schedules another pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.seldedex.measarnote.ARMeasureActivity activity = mActivity;
        if ((dirtyFlags & 0x2L) != 0) {

            // Source ids map as 1 close, 2 undo, 3 redo and 4 done, and _internalCallbackOnClick
            // routes taps by the same ids.
            this.multipleCloseImageView.setOnClickListener(mCallback1);
            this.multipleDoneImageView.setOnClickListener(mCallback4);
            this.multipleRedoImageView.setOnClickListener(mCallback3);
            this.multipleUndoImageView.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Example: a tap on the redo image arrives with sourceId 3 and calls activity.redo(). If
        // no activity has been set, the tap does nothing, and an unknown id falls through the
        // switch with no effect.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.seldedex.measarnote.ARMeasureActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.onClickClose();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.seldedex.measarnote.ARMeasureActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.onClickDone();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.seldedex.measarnote.ARMeasureActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.redo();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.seldedex.measarnote.ARMeasureActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.undo();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
