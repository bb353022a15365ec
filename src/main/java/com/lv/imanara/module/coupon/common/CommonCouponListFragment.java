/*
 * Shows one category of common coupons as a two-column grid, or an empty-state panel when the
 * category has none, and reads its data from the shared CommonCouponRepository singleton instead
 * of holding its own copy. The category and a connect flag arrive through the arguments bundle
 * built by newInstance. They are carried across recreation in the saved state, together with the
 * first fully visible grid position. The host activity must implement the interaction listener. If
 * the host is a CommonCouponActivity or MyCouponActivity, the fragment also registers for
 * coupon-update callbacks between onAttach and onDetach, and each callback re-queries the
 * repository through updateListItem, while taps on a card travel from the adapter back to the
 * activity's onSeeDetail.
 */
package com.lv.imanara.module.coupon.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.module.coupon.shop.MyCouponActivity;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link CommonCouponListFragmentInteractionListener}
 * interface.
 */
public class CommonCouponListFragment extends Fragment {

	/**
	 * Argument keys are written by newInstance and read in onCreateView; the STATE_ keys belong to
	 * the saved-instance bundle written in onSaveInstanceState.
	 */
	private static final String ARG_COMMON_COUPON_CATEGORY = "benefit_category";
	private static final String ARG_COMMON_COUPON_CONNECT = "common_connect";
	private static final String STATE_COMMON_COUPON_CATEGORY = "STATE_BENEFIT_CATEGORY";
	private static final String STATE_COMMON_COUPON_CONNECT = "STATE_BENEFIT_CONNECT";
	private static final String STATE_LIST_POSITION = "STATE_LIST_POSITION";

	private RecyclerView mRecyclerView;
	private CommonCouponCategory mCommonCouponCategory;
	private LinearLayout mNoCouponLayout;
	private CommonCouponListFragmentInteractionListener mCommonCouponListFragmentInteractionListener;
	/**
	 * Both update listeners are method references kept in final fields so onDetach can remove the
	 * same object onAttach added; evaluating this::updateListItem again would create a different
	 * object, which identity-based removal would not find.
	 */
	private final CommonCouponActivity.CouponsUpdatedListener mCouponsUpdatedListener = this::updateListItem;
	private final MyCouponActivity.CommonCouponsUpdatedListener mCommonCouponsUpdatedListener = this::updateListItem;
	/**
	 * Adapter position passed to scrollToPosition; it starts at 0 so a fresh fragment opens at the
	 * top, and is refreshed from the layout manager in onSaveInstanceState and onPause and from
	 * the saved bundle on recreation.
	 */
	private int mFirstVisibleItemPosition = 0;
	private View mProgressLayout = null;
	/**
	 * Connect flag taken from the arguments or the saved state; while it is true onResume shows
	 * the progress overlay.
	 */
	private boolean connected;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public CommonCouponListFragment() {
	}

	/**
	 * Returns a new instance of this fragment for the given category.
	 */
	public static CommonCouponListFragment newInstance(int sectionNumber, CommonCouponCategory category, boolean connect) {
		LogUtil.e("CommonCouponListFragment newInstance:" + sectionNumber + ":" + category.getName());

		CommonCouponListFragment fragment = new CommonCouponListFragment();

		// The category must be Parcelable to travel in the arguments bundle, which the framework
		// keeps and hands back when it re-creates the fragment through the empty constructor.
		Bundle args = new Bundle();
		args.putParcelable(ARG_COMMON_COUPON_CATEGORY, category);
		args.putBoolean(ARG_COMMON_COUPON_CONNECT, connect);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.e("CommonCouponListFragment onCreateView:" + savedInstanceState);

		// コネクト状態設定
		this.connected = getArguments().getBoolean(ARG_COMMON_COUPON_CONNECT);

		// With saved state present, the category and connect flag come from the bundle written by
		// onSaveInstanceState and override the argument value read just above.
		if (savedInstanceState == null) {
			mCommonCouponCategory = getArguments().getParcelable(ARG_COMMON_COUPON_CATEGORY);
			connected = getArguments().getBoolean(ARG_COMMON_COUPON_CONNECT);
		} else {
			mCommonCouponCategory = savedInstanceState.getParcelable(STATE_COMMON_COUPON_CATEGORY);
			connected = savedInstanceState.getBoolean(STATE_COMMON_COUPON_CONNECT);
		}
		// This list only seeds the adapter; updateListItem at the end of this method queries the
		// repository again and replaces it.
		ArrayList<CommonCoupon> commonCouponList = CommonCouponRepository.getInstance().getListByCategory(mCommonCouponCategory);

		final View view = inflater.inflate(R.layout.fragment_coupon_card_list, container, false);

		mProgressLayout = view.findViewById(R.id.progress_layout);
		mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

		mNoCouponLayout = view.findViewById(R.id.no_coupon);
		mNoCouponLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
		// The empty-state panel starts visible; updateListItem hides it once the category has at
		// least one coupon.
		mNoCouponLayout.setVisibility(View.VISIBLE);

		TextView noCouponTitleTextView = mNoCouponLayout.findViewById(R.id.no_coupon_title);
		noCouponTitleTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
		noCouponTitleTextView.setText(LiteralManager.getInstance().getStr("label_common_coupon_list_non_item_tips"));

		TextView noCouponDescriptionTextView = mNoCouponLayout.findViewById(R.id.no_coupon_description);
		noCouponDescriptionTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
		noCouponDescriptionTextView.setText(LiteralManager.getInstance().getStr("label_common_coupon_list_non_item_description"));

		LogUtil.d("CommonCouponListFragment onCreateView called savedInstanceState:" + savedInstanceState);

		// The position is restored before the adapter is set so that the updateListItem call below
		// scrolls to it.
		if (savedInstanceState != null) {
			mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_LIST_POSITION);
		}
		hideProgressBar();

		LogUtil.d("CommonCouponListFragment onCreateView mCommonCouponList:" + commonCouponList);

		// Set the adapter
		mRecyclerView = view.findViewById(R.id.recycler);
		mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
		// GridLayoutManager extends LinearLayoutManager, which is why the LinearLayoutManager
		// casts in onSaveInstanceState and onPause succeed.
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), 2);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(new CommonCouponListRecyclerViewAdapter(
				commonCouponList, coupon -> {
					if (null != mCommonCouponListFragmentInteractionListener) {
						mCommonCouponListFragmentInteractionListener.onSeeDetail(coupon);
					}
				}, (MAActivity) getActivity()
		));

		updateListItem();

		view.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
		return view;
	}

	/**
	 * Re-reads the category's coupons from the repository, so the grid reflects whatever
	 * executeRefresh last stored; onCreateView, onViewCreated, onResume and both activity update
	 * callbacks all land here. It does nothing before the view exists or after onDestroy has
	 * cleared mRecyclerView. Example: a lookup returning 3 coupons shows the grid and hides the
	 * panel, while an empty or null result hides the grid and shows the panel, leaving the
	 * adapter's previous list untouched.
	 */
	private void updateListItem() {
		LogUtil.e("CommonCouponListFragment updateListItem");

		if (null != mRecyclerView) {
			ArrayList<CommonCoupon> commonCouponList = CommonCouponRepository.getInstance().getListByCategory(mCommonCouponCategory);
			if(null != commonCouponList && commonCouponList.size() >= 1) {
				mRecyclerView.setVisibility(View.VISIBLE);
				mNoCouponLayout.setVisibility(View.GONE);
				((CommonCouponListRecyclerViewAdapter) mRecyclerView.getAdapter()).setCouponList(commonCouponList);
				mRecyclerView.getAdapter().notifyDataSetChanged();
			} else {
				mRecyclerView.setVisibility(View.GONE);
				mNoCouponLayout.setVisibility(View.VISIBLE);
			}
			// Scrolling runs in both branches, so the stored position is reapplied after every
			// refresh.
			mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.d("CommonCouponListFragment onSaveInstanceState called:" + connected);

		outState.putParcelable(STATE_COMMON_COUPON_CATEGORY, mCommonCouponCategory);
		outState.putBoolean(STATE_COMMON_COUPON_CONNECT, connected);
		// findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no
		// item is fully on screen, and that value is stored as it is.
		LinearLayoutManager lm = (LinearLayoutManager)mRecyclerView.getLayoutManager();
		if(null != lm) {
			LogUtil.d("CommonCouponListFragment onSaveInstanceState layoutManager not null");
			mFirstVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition();
		}
		outState.putInt(STATE_LIST_POSITION, mFirstVisibleItemPosition);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.d("CommonCouponListFragment onViewCreated called savedInstanceState:" + savedInstanceState);
		// On restore this repeats the position read and list refresh of onCreateView once the view
		// has been returned, and hides the progress overlay again.
		if(savedInstanceState != null) {
			LogUtil.d("CommonCouponListFragment onViewCreated savedInstanceState not null");
			mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_LIST_POSITION);
			updateListItem();
			hideProgressBar();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("CommonCouponListFragment onResume called");
		if(null != mRecyclerView) {
			mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
		}
		// While connected the overlay stays on after resuming; within this class only onPause,
		// onCreateView and onViewCreated hide it again.
		if(this.connected) {
			showProgressBar();
		} else {
			hideProgressBar();
		}
		// Refreshing on every resume picks up repository changes made while the fragment was not
		// in front.
		updateListItem();
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("CommonCouponListFragment onPause called");
		// Captures the position on pause so onResume and onSaveInstanceState use the latest value.
		LinearLayoutManager lm = (LinearLayoutManager)mRecyclerView.getLayoutManager();
		if(null != lm) {
			mFirstVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition();
		}
		hideProgressBar();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("CommonCouponListFragment onDestroy called");
		// Drops view and listener references; updateListItem, showProgressBar and hideProgressBar
		// check for null and do nothing afterwards.
		if (null != mRecyclerView) {
			mRecyclerView = null;
		}
		if(null != mNoCouponLayout) {
			mNoCouponLayout = null;
		}
		if (null != mCommonCouponListFragmentInteractionListener) {
			mCommonCouponListFragmentInteractionListener = null;
		}
		if(null != mProgressLayout) {
			mProgressLayout = null;
		}
		if(null != mCommonCouponCategory) {
			mCommonCouponCategory = null;
		}
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// Attachment fails with a RuntimeException unless the host implements the interaction
		// listener. Registering for coupon updates further depends on the host's concrete activity
		// type, and any other host receives no updates.
		if (context instanceof CommonCouponListFragmentInteractionListener) {
			mCommonCouponListFragmentInteractionListener = (CommonCouponListFragmentInteractionListener) context;
			if (context instanceof CommonCouponActivity) {
				((CommonCouponActivity) context).addCouponsUpdatedListener(mCouponsUpdatedListener);
			} else if(context instanceof MyCouponActivity) {
				((MyCouponActivity) context).addCouponsUpdatedListener(mCommonCouponsUpdatedListener);
			}

		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnListFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCommonCouponListFragmentInteractionListener = null;
		// Removes the same listener instance that onAttach registered for the matching activity
		// type.
		if (getActivity() instanceof CommonCouponActivity) {
			((CommonCouponActivity) getActivity()).removeCouponsUpdatedListener(mCouponsUpdatedListener);
		} else if (getActivity() instanceof MyCouponActivity) {
			((MyCouponActivity) getActivity()).removeCouponsUpdatedListener(mCommonCouponsUpdatedListener);
		}
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 */
	public interface CommonCouponListFragmentInteractionListener {
		/**
		 * onSeeDetail is called for card taps through the adapter callback built in onCreateView.
		 */
		void onLoaded(ArrayList<CommonCoupon> commonCouponList);
		void onSeeDetail(CommonCoupon commonCoupon);
	}

	/**
	 * Both progress helpers are null-guarded because mProgressLayout is only set between
	 * onCreateView and onDestroy.
	 */
	private void showProgressBar() {
		LogUtil.e("CommonCouponListFragment showProgressBar");

		if (null != mProgressLayout) {
			mProgressLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgressBar() {
		LogUtil.e("CommonCouponListFragment hideProgressBar");

		if (null != mProgressLayout) {
			mProgressLayout.setVisibility(View.GONE);
		}
	}
}
