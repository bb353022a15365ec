/*
 * A RelativeLayout that wraps one data-bound button and is built only through static create
 * methods. The public creates tag the button with an action from either ImageViewSetting or
 * ImageViewEditSetting, set its background drawable, and size the layout as an equal-weight slot
 * in a horizontal LinearLayout. A click listener set on the layout is forwarded to the inner
 * button, so the listener receives the button and can read the action from its tag. The button's
 * gravity inside its slot depends on its position among its siblings: left for the first, right
 * for the last, centered otherwise.
 */
package com.lv.imanara.module.sizewithmemo;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewEditSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewSetting;
import com.dortalor.databinding.MemoEditButtonLayoutBinding;

/**
 * ボタンレイアウト
 */
public class MemoEditButtonLayout extends RelativeLayout {
    /**
     * Each constructor inflates the layout with attachToRoot set to true, so the button becomes a
     * child of this view and the binding is never null.
     */
    private final MemoEditButtonLayoutBinding mBinding;

    /**
     * Constructors are private, so instances come only from the create methods, which add the
     * layout params and gravity.
     */
    private MemoEditButtonLayout(Context context) {
        super(context);
        mBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.memo_edit_button_layout, this, true);
    }

    private MemoEditButtonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.memo_edit_button_layout, this, true);
    }

    private MemoEditButtonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.memo_edit_button_layout, this, true);
    }

    /**
     * インスタンス生成
     */
    public static MemoEditButtonLayout create(
            final Context context,
            final int index,
            final int numChild,
            final ImageViewSetting.Action action,
            final int drawableId) {
        // Shared setup runs first; only the tag and background differ between the two public
        // creates.
        MemoEditButtonLayout layout = create(context, index, numChild);
        layout.mBinding.memoEditButton.setTag(action);
        // Context.getDrawable exists only from API 21, so older devices go through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.mBinding.memoEditButton.setBackground(context.getDrawable(drawableId));
        } else {
            layout.mBinding.memoEditButton.setBackground(context.getResources().getDrawable(drawableId));
        }
        return layout;
    }

    public static MemoEditButtonLayout create(
            final Context context,
            final int index,
            final int numChild,
            final ImageViewEditSetting.Action action,
            final int drawableId) {
        MemoEditButtonLayout layout = create(context, index, numChild);
        // The tag here is an ImageViewEditSetting.Action, so a shared listener has to check the
        // tag's type before casting.
        layout.mBinding.memoEditButton.setTag(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.mBinding.memoEditButton.setBackground(context.getDrawable(drawableId));
        } else {
            layout.mBinding.memoEditButton.setBackground(context.getResources().getDrawable(drawableId));
        }
        return layout;
    }

    private static MemoEditButtonLayout create(
            final Context context,
            final int index,
            final int numChild) {
        MemoEditButtonLayout layout = new MemoEditButtonLayout(context);
        // Width 0 with weight 1 gives every button an equal share of a horizontal LinearLayout;
        // for example, three buttons in a 300 px row get 100 px each.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layout.setLayoutParams(layoutParams);
        // Gravity places the button within its own slot, not within the whole row.
        layout.setGravity(getGravity(index, numChild));
        return layout;
    }

    /**
     * Only the inner button gets the listener; a tap on the empty part of the slot fires nothing.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        mBinding.memoEditButton.setOnClickListener(l);
    }

    /**
     * numChild is compared with index as the last index, not as a count. With three buttons
     * numChild is 2, so indexes 0, 1 and 2 give LEFT, CENTER and RIGHT. A single button has
     * numChild 0 and is centered, because that check runs before the index == 0 check.
     */
    private static int getGravity(final int index, final int numChild) {
        // 1枚の場合センター寄せ
        if (numChild == 0) {
            return Gravity.CENTER;
        }
        // 先頭の場合は左寄せ
        if (index == 0) {
            return Gravity.LEFT;
        }
        // 末尾は右寄せ
        if (index == numChild) {
            return Gravity.RIGHT;
        }
        // 以外はセンター寄せ
        return Gravity.CENTER;
    }
}
