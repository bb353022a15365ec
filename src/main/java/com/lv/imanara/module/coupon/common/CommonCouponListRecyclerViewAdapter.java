/*
 * Binds common coupons to card views in a RecyclerView, one card per list entry, and forwards card
 * taps to a single listener supplied by the owner. The owner swaps the data with setCouponList and
 * must then notify the adapter itself, as CommonCouponListFragment does; a null list counts as
 * zero items. Each bind fills the card through CommonCouponUtils and chooses between the coupon's
 * normal image and an inactive image loaded with Glide.
 */
package com.lv.imanara.module.coupon.common;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import java.util.ArrayList;

public class CommonCouponListRecyclerViewAdapter extends RecyclerView.Adapter {

	/**
	 * Holds the reference it is given without copying; setCouponList replaces the reference, and
	 * the change shows only after the caller notifies the adapter.
	 */
	private ArrayList<CommonCoupon> mCommonCouponList;
	private final CouponListRecyclerViewAdapterInteractionListener mCouponListRecyclerViewAdapterInteractionListener;
	private final MAActivity mMAActivity;

	public CommonCouponListRecyclerViewAdapter(ArrayList<CommonCoupon> couponList, CouponListRecyclerViewAdapterInteractionListener listener, MAActivity activity) {
		mCommonCouponList = couponList;
		mCouponListRecyclerViewAdapterInteractionListener = listener;
		mMAActivity = activity;
	}

	public void setCouponList(ArrayList<CommonCoupon> commonCouponList) {
		mCommonCouponList = commonCouponList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.fragment_coupon_card, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		if (null == mCommonCouponList) {
			LogUtil.d("◆mCommonCouponList null");
		}
		// getItemCount reports 0 for a null list, so the RecyclerView requests no bind in that
		// state.
		final CommonCoupon coupon = mCommonCouponList.get(position);
		final ViewHolder viewHolder = (ViewHolder) holder;

		// The card's progress bar is shown for the length of this bind and hidden at its end; it
		// is also handed to initCommonCouponImage.
		viewHolder.mProgressBar.setVisibility(View.VISIBLE);

		/**
		 * see detail
		 */
		viewHolder.itemView.setOnClickListener(view -> {
			if (null != mCouponListRecyclerViewAdapterInteractionListener) {
				mCouponListRecyclerViewAdapterInteractionListener.onSeeDetailCommonCoupon(mCommonCouponList.get(position));
			}
		});

		// セルカラー設定
		viewHolder.mCellBaseLinearLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
		viewHolder.mCommonCouponImage.setTag(coupon.commonCouponImageUrl);
		CommonCouponUtils.initCommonCouponImage(mMAActivity, viewHolder.mCommonCouponImage,
				(FrameLayout) viewHolder.itemView.findViewById(R.id.grid_item_cover_frame), viewHolder.mProgressBar,
				coupon);

		// Both branches set both image visibilities, so a recycled holder never keeps the normal
		// and the inactive image visible together.
		if (coupon.isActiveAsBoolean()) {
			viewHolder.mCommonCouponImage.setVisibility(View.VISIBLE);
			viewHolder.mCommonCouponInactiveImage.setVisibility(View.GONE);
		} else {
			viewHolder.mCommonCouponImage.setVisibility(View.GONE);
			viewHolder.mCommonCouponInactiveImage.setVisibility(View.VISIBLE);
			// Without an inactive image URL the bundled inactive_image drawable is loaded; with
			// one, the URL is loaded and the same drawable serves as the error fallback.
			if(TextUtils.isEmpty(coupon.inactiveImage)) {
				MAGlideApp.with(mMAActivity)
						.load(R.drawable.inactive_image)
						.into(viewHolder.mCommonCouponInactiveImage);
			} else {
				MAGlideApp.with(mMAActivity)
						.load(coupon.inactiveImage)
						.error(R.drawable.inactive_image)
						.into(viewHolder.mCommonCouponInactiveImage);
			}
		}
		CommonCouponUtils.initCommonCouponTitle(0, viewHolder.mCommonCouponTitle, coupon);

		CommonCouponUtils.initCommonCouponCloseDate(viewHolder.mCloseDate, coupon);

		CommonCouponUtils.initCommonCouponDownloadCount(viewHolder.mDownloadCount, coupon);

		CommonCouponUtils.initCommonCouponIndividualIcon(viewHolder.mCommonCouponIndividualIcon, coupon);

		viewHolder.mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {
		return (null == mCommonCouponList) ? 0 : mCommonCouponList.size();
	}

	/**
	 * Caches the card's child views once per inflated card so binds need no repeated findViewById;
	 * the cell colour set here is applied again on every bind.
	 */
	private class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView mCommonCouponImage;
		final ImageView mCommonCouponInactiveImage;
		final TextView mCommonCouponTitle;
		final ImageView mCommonCouponIndividualIcon;
		final TextView mDownloadCount;
		final TextView mCloseDate;
		final ProgressBar mProgressBar;
		final LinearLayout mCellBaseLinearLayout;

		ViewHolder(View view) {
			super(view);
			mCommonCouponImage = (ImageView) view.findViewById(R.id.common_coupon_images);
			mCommonCouponInactiveImage = (ImageView) view.findViewById(R.id.common_coupon_inactive_images);
			mCommonCouponTitle = (TextView) view.findViewById(R.id.common_coupon_title);
			mCommonCouponIndividualIcon = (ImageView) view.findViewById(R.id.common_coupon_individual_icon);
			mDownloadCount = (TextView) view.findViewById(R.id.download_count);
			mCloseDate = (TextView) view.findViewById(R.id.close_date);
			mProgressBar = (ProgressBar) view.findViewById(R.id.image_load_progress);
			mCellBaseLinearLayout = (LinearLayout) view.findViewById(R.id.cell_base_linearlayout);
			// セルカラー設定
			mCellBaseLinearLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

			// 枠色、幅広がった場合の背景色設定
			View imageWrapper = view.findViewById(R.id.common_coupon_image_wrapper);
			imageWrapper.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_FRAME));
		}
	}

	/**
	 * Implemented by the owner to receive the coupon of a tapped card.
	 */
	public interface CouponListRecyclerViewAdapterInteractionListener {
		void onSeeDetailCommonCoupon(CommonCoupon commonCoupon);

	}
}
