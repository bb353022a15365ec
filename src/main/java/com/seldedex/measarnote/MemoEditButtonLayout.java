/*
 * Wraps one inflated button in a RelativeLayout cell sized for a horizontal LinearLayout row,
 * built only through the static create factories. A public create first calls the private create,
 * which sets equal width weighting and a gravity chosen from the cell's place in the row. It then
 * stores the viewer or editor button type as the button's tag and sets its background drawable.
 * Click listeners set on the cell go to the inner button.
 */
package com.seldedex.measarnote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import com.seldedex.measarnote.databinding.MemoEditButtonLayoutBinding;
import com.seldedex.measarnote.utility.HeaderFooterButtonType;

public class MemoEditButtonLayout extends RelativeLayout {

  private final MemoEditButtonLayoutBinding mBinding;

  private MemoEditButtonLayout(Context context) {
    super(context);
    // Inflating with attachToRoot true adds the button layout as this view's child; mBinding gives
    // create and setOnClickListener access to memoEditButton.
    mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.memo_edit_button_layout, this,true);
  }

  private MemoEditButtonLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.memo_edit_button_layout, this,true);
  }

  private MemoEditButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.memo_edit_button_layout, this,true);
  }

  public static MemoEditButtonLayout create(@NonNull Context context, int index, int lastIndex, @NonNull HeaderFooterButtonType.Editor type, @DrawableRes int buttonId) {
    MemoEditButtonLayout buttonLayout = create(context, index, lastIndex);
    // The button's tag holds its type, so a listener shared by several buttons can read getTag()
    // to tell which one was pressed.
    buttonLayout.mBinding.memoEditButton.setTag(type);
    buttonLayout.mBinding.memoEditButton.setBackground(AppCompatResources.getDrawable(context, buttonId));
    return buttonLayout;
  }

  public static MemoEditButtonLayout create(@NonNull Context context, int index, int lastIndex, @NonNull HeaderFooterButtonType.Viewer type, @DrawableRes int buttonId) {
    MemoEditButtonLayout buttonLayout = create(context, index, lastIndex);
    buttonLayout.mBinding.memoEditButton.setTag(type);
    buttonLayout.mBinding.memoEditButton.setBackground(AppCompatResources.getDrawable(context, buttonId));
    return buttonLayout;
  }

  private static MemoEditButtonLayout create(@NonNull Context context, int index, int lastIndex) {
    MemoEditButtonLayout buttonLayout = new MemoEditButtonLayout(context);
    // A width of 0 with weight 1.0 gives every cell an equal share of the row's width inside a
    // horizontal LinearLayout.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    buttonLayout.setLayoutParams(params);
    buttonLayout.setGravity(getGravity(index, lastIndex));
    return buttonLayout;
  }

  @Override
  public void setOnClickListener(@Nullable View.OnClickListener listener) {
    mBinding.memoEditButton.setOnClickListener(listener);
  }

  /**
   * For lastIndex 2, index 0 gets LEFT, 1 gets CENTER and 2 gets RIGHT. A lone button (lastIndex
   * 0) is centred instead of being treated as the first cell.
   */
  private static int getGravity(int index, int lastIndex) {
    if (lastIndex == 0) {
      return Gravity.CENTER;
    }
    if (index == 0) {
      return Gravity.LEFT;
    }
    if (index == lastIndex) {
      return Gravity.RIGHT;
    }
    return Gravity.CENTER;
  }
}
