/*
 * Shows the repository's active common coupons, sorted, in a two-column grid, or a "no coupons"
 * panel when there are none. The host activity must implement
 * DownloadedCommonCouponListFragmentInteractionListener, which receives taps; onAttach throws
 * otherwise. When the host is CommonCouponActivity or MyCouponActivity, onAttach also registers an
 * update listener that re-runs updateListItem, and onDetach removes it. The first fully visible
 * position is captured in onPause and onSaveInstanceState and scrolled back to after each refresh.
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
import java.util.List;

public class CommonCouponDownloadedListFragment extends Fragment {

    /**
     * Bundle key for the first fully visible grid position.
     */
    private static final String STATE_LIST_POSITION = "STATE_LIST_POSITION";
    // Recyclerview
    private RecyclerView mRecyclerView;
    private DownloadedCommonCouponListFragmentInteractionListener mDownloadedCommonCouponListFragmentInteractionListener;
    /**
     * Kept as fields because each method reference creates a new object; onDetach must pass the
     * same instance that onAttach registered, or removal would not match. One field exists per
     * host type.
     */
    private final CommonCouponActivity.CouponsUpdatedListener mCouponsUpdatedListener = this::updateListItem;
    private final MyCouponActivity.CommonCouponsUpdatedListener mCommonCouponsUpdatedListener = this::updateListItem;
    /**
     * Filled only by updateListItem, so the adapter created in onCreateView holds whatever list
     * the previous update left, null before the first.
     */
    private ArrayList<CommonCoupon> mDownloadedCommonCouponList;
    /**
     * Scroll target reapplied after every update; 0 until a position is captured or restored.
     */
    private int mFirstVisibleItemPosition = 0;
    private LinearLayout mNoCouponLayout;
    /**
     * The progress panel is hidden on view creation and again on each onPause.
     */
    private View mProgressLayout = null;

    public static CommonCouponDownloadedListFragment newInstance() {
        CommonCouponDownloadedListFragment fragment = new CommonCouponDownloadedListFragment();
        Bundle args = new Bundle();
        // No arguments are needed; the bundle is empty.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_coupon_card_list, container, false);
        mProgressLayout = root.findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        mNoCouponLayout = (LinearLayout) root.findViewById(R.id.no_coupon);
        mNoCouponLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        // The empty panel starts visible until updateListItem decides which view to show.
        mNoCouponLayout.setVisibility(View.VISIBLE);

        TextView title = mNoCouponLayout.findViewById(R.id.no_coupon_title);
        title.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        title.setText(LiteralManager.getInstance().getStr("label_my_common_coupon_list_non_item_tips"));
        TextView description = mNoCouponLayout.findViewById(R.id.no_coupon_description);
        description.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        description.setText(LiteralManager.getInstance().getStr("label_my_common_coupon_list_non_item_description"));

        LogUtil.d("DownloadedListFragment onCreateView called savedInstanceState:" + savedInstanceState);

        hideProgressBar();

        if (savedInstanceState != null) {
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_LIST_POSITION);
        }

        // Set the adapter
        LogUtil.d("DownloadedListFragment onCreateView mDownloadedCommonCouponList:" + mDownloadedCommonCouponList);

        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        // GridLayoutManager extends LinearLayoutManager, which is what lets onPause and
        // onSaveInstanceState cast it to read the visible position.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 2));
        // Taps go straight to the host's onSeeDetail, which opens the detail dialog.
        mRecyclerView.setAdapter(
                new CommonCouponListRecyclerViewAdapter(
                        mDownloadedCommonCouponList,
                        (CommonCoupon item) -> mDownloadedCommonCouponListFragmentInteractionListener.onSeeDetail(item),
                        (MAActivity) getActivity()
                )
        );
        root.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        return root;
    }

    /**
     * Does nothing before the view exists. With active coupons it shows the grid and swaps the
     * adapter's data for a freshly sorted copy; without any it shows the empty panel and leaves
     * the adapter's old data untouched. Either way it scrolls to the saved position.
     */
    private void updateListItem() {
        if (mRecyclerView != null) {
            if (CommonCouponUtils.existsActiveCouponsInRepository()) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mNoCouponLayout.setVisibility(View.GONE);
                mDownloadedCommonCouponList = getCouponsForView();
                ((CommonCouponListRecyclerViewAdapter) mRecyclerView.getAdapter()).setCouponList(mDownloadedCommonCouponList);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mNoCouponLayout.setVisibility(View.VISIBLE);
            }
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    /**
     * The repository's list is copied before sorting, so whatever sortCouponList does to its
     * argument touches only the copy.
     */
    private ArrayList<CommonCoupon> getCouponsForView() {
        List<CommonCoupon> commonCoupons = CommonCouponUtils.getActiveCouponsFromRepository();
        ArrayList<CommonCoupon> sortTarget = new ArrayList<>(commonCoupons);
        List<CommonCoupon> sortedCommonCoupons = CommonCouponUtils.sortCouponList(sortTarget);
        return new ArrayList<>(sortedCommonCoupons);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("DownloadedListFragment onSaveInstanceState called");

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            LogUtil.d("DownloadedListFragment onSaveInstanceState layoutManager not null");
            // Captures the position at save time so a recreated fragment reopens at the same grid
            // row.
            mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        }
        outState.putInt(STATE_LIST_POSITION, mFirstVisibleItemPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("DownloadedListFragment onViewCreated called savedInstanceState:" + savedInstanceState);
        // Only on restore does this apply the saved position and refresh at once; onResume
        // refreshes again afterwards.
        if (savedInstanceState != null) {
            LogUtil.d("DownloadedListFragment onViewCreated savedInstanceState not null");
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_LIST_POSITION);
            updateListItem();
            hideProgressBar();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.d("DownloadedListFragment onDestroy called");

        // Set the adapter
        updateListItem();

        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtil.d("DownloadedListFragment onPause called");

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            // The position is cached here so the next updateListItem returns the user to the same
            // row.
            mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        }

        hideProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.d("DownloadedListFragment onDestroy called");

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts must implement the tap interface; any other host fails fast with a
        // RuntimeException.
        if (context instanceof DownloadedCommonCouponListFragmentInteractionListener) {
            mDownloadedCommonCouponListFragmentInteractionListener = (DownloadedCommonCouponListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }

        // クーポン更新時にリストを更新するリスナーを登録
        if (context instanceof CommonCouponActivity) {
            ((CommonCouponActivity) context).addCouponsUpdatedListener(mCouponsUpdatedListener);
        } else if (context instanceof MyCouponActivity) {
            ((MyCouponActivity) context).addCouponsUpdatedListener(mCommonCouponsUpdatedListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mDownloadedCommonCouponListFragmentInteractionListener = null;
        // Unregisters the same listener instance registered in onAttach, chosen by the same host
        // type check.
        if (getActivity() instanceof CommonCouponActivity) {
            ((CommonCouponActivity) getActivity()).removeCouponsUpdatedListener(mCouponsUpdatedListener);
        } else if (getActivity() instanceof MyCouponActivity) {
            ((MyCouponActivity) getActivity()).removeCouponsUpdatedListener(mCommonCouponsUpdatedListener);
        }
    }

    private void showProgressBar() {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface DownloadedCommonCouponListFragmentInteractionListener {
        /**
         * Receives the tapped coupon from the grid.
         */
        void onSeeDetail(CommonCoupon item);
    }
}
