/*
 * Shows the user's downloaded shop coupons in a RecyclerView, or an empty-state panel when there
 * are none, and keeps the scroll position across pauses and state saves. The shop list is read
 * from User on every onResume and pushed into the adapter by updateListItem. updateListItem also
 * chooses between the list and the empty panel and scrolls to mFirstVisibleItemPosition. onPause
 * and onSaveInstanceState capture that position, and onCreateView and onViewCreated restore it.
 * Taps on a card are forwarded to the host activity, which must implement
 * CouponListFragmentInteractionListener, and each new view also refreshes the favourite-shop
 * coupon count through ShopInfoFetcher.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.ShopInfoFetcher;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LayoutUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 */
public class ShopCouponDownloadedListFragment extends Fragment {

    private static final String STATE_COUPON_LIST_POSITION = "STATE_COUPON_LIST_POSITION";
    private LinearLayout mCouponBaseLayout;
    private CouponListFragmentInteractionListener mCouponListFragmentInteractionListener;
    /**
     * Row index used for scrolling; it stays 0 until a position is captured or restored.
     */
    private int mFirstVisibleItemPosition;
    private RecyclerView mRecyclerView;
    private ArrayList<Shop> mShopList;
    private ShopInfoFetcher shopInfoFetcher;

    /**
     * The arguments bundle is empty; nothing in this fragment reads arguments.
     */
    public static ShopCouponDownloadedListFragment newInstance() {
        ShopCouponDownloadedListFragment fragment = new ShopCouponDownloadedListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public ShopCouponDownloadedListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon_card_list, container, false);

        /*
         * setup blank layout
         */
        mCouponBaseLayout = v.findViewById(R.id.no_coupon);
        // The empty-state panel starts visible and is hidden by updateListItem once at least one
        // shop is present.
        mCouponBaseLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mCouponBaseLayout.setVisibility(View.VISIBLE);
        TextView dlShopCouponTextView = v.findViewById(R.id.no_coupon_title);
        dlShopCouponTextView.setText(LiteralManager.getInstance().getStr("label_my_coupon_non_item_tips"));
        dlShopCouponTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        TextView dlShopCouponDescriptionView = v.findViewById(R.id.no_coupon_description);
        dlShopCouponDescriptionView.setText(LiteralManager.getInstance().getStr("label_my_coupon_non_item_description"));
        dlShopCouponDescriptionView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        mProgressLayout = v.findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        LogUtil.d("ShopCouponDownloadedListFragment(Shop) onCreateView called savedInstanceState:" + savedInstanceState);
        //初期化タイミングで必要つど呼びましょう
        hideProgressBar();

        if (null != savedInstanceState) {
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_COUPON_LIST_POSITION);
        }

        // Starts as an empty list on first creation so the adapter has a list to hold; onResume
        // later replaces it.
        if (null == mShopList) {
            mShopList = new ArrayList<>();
        }

        mRecyclerView = v.findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));

        setRecyclerViewDivider();

        // The click lambda reads the listener at tap time, so it uses whichever host is attached
        // when the card is tapped.
        mRecyclerView.setAdapter(new ShopCouponListRecyclerViewAdapter(mShopList, shop -> mCouponListFragmentInteractionListener.onSeeDetail(shop),
                (MAActivity) getActivity(), 1));
        updateListItem();


        v.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        checkMyCouponInit();

        return v;
    }

    private void setRecyclerViewDivider() {
        if (null == mRecyclerView) {
            return;
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                new LinearLayoutManager(getActivity()).getOrientation());
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        gd.setSize(LinearLayout.LayoutParams.MATCH_PARENT,
                LayoutUtil.dp2Px(mRecyclerView.getContext(), 0.67d));
        dividerItemDecoration.setDrawable(gd);

        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Does nothing before the view exists. One or more shops show the list and refresh the adapter
     * with the current list; zero shops or a null list show the empty panel instead. In both cases
     * it then scrolls to the stored position.
     */
    private void updateListItem() {

        if (null != mRecyclerView) {
            if (null != mShopList && mShopList.size() >= 1) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mCouponBaseLayout.setVisibility(View.GONE);
                ((ShopCouponListRecyclerViewAdapter) mRecyclerView.getAdapter()).setCouponList(mShopList);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mCouponBaseLayout.setVisibility(View.VISIBLE);
            }

            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        LogUtil.d("ShopCouponDownloadedListFragment(Shop) onSaveInstanceState called");

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        if (null != layoutManager) {
            LogUtil.d("ShopCouponDownloadedListFragment(Shop) onSaveInstanceState layoutManager not null");
            // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no
            // row is fully visible; that value is stored and saved unchanged.
            mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        }

        savedInstanceState.putInt(STATE_COUPON_LIST_POSITION, mFirstVisibleItemPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("ShopCouponDownloadedListFragment(Shop) onViewCreated called savedInstanceState:" + savedInstanceState);
        // Repeats the position restore done in onCreateView and applies it to the list again.
        if (null != savedInstanceState) {
            LogUtil.d("ShopCouponDownloadedListFragment(Shop) onViewCreated savedInstanceState not null");
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_COUPON_LIST_POSITION);
            updateListItem();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("ShopCouponDownloadedListFragment(Shop) onDestroy called");
        // Reloads the list from User on every resume, so downloads made elsewhere appear when the
        // user returns; updateListItem then swaps the new list into the adapter.
        mShopList = (ArrayList<Shop>) User.getInstance().getDlShopList(getActivity().getApplicationContext());
        User.getInstance().checkMyCoupon(getActivity().getApplicationContext());
        updateListItem();
        if (null != mRecyclerView) {
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    /**
     * 自動チェック
     */
    private void checkMyCouponInit(){

        shopInfoFetcher = new ShopInfoFetcher((MAActivity) this.getActivity());
        User.getInstance().checkMyCoupon(this.getActivity().getApplicationContext());

        if (User.getInstance().isRegisteringFavorites(getActivity().getApplicationContext())) {

            shopInfoFetcher.fetchShopList(
                    User.getInstance().getFavoriteList(this.getActivity()), (shopInfoList, isLimited, total) -> {
                        if (shopInfoList == null){
                            return;
                        }
                        User.getInstance().setFavoriteShopCouponNum(CoreUtil.getShopListHasCouponValue(shopInfoList));
                    }
            );
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("ShopCouponDownloadedListFragment(Shop) onPause called");

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        if (null != layoutManager) {
            // Captured here so onResume can scroll back to the same row when the fragment returns.
            mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        }

        hideProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("ShopCouponDownloadedListFragment(Shop) onDestroy called");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attaching to any other context throws at once
        // rather than on the first tap.
        if (context instanceof CouponListFragmentInteractionListener) {
            mCouponListFragmentInteractionListener = (CouponListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity.
        mCouponListFragmentInteractionListener = null;
    }

    /**
     * Progress overlay, hidden when the view is created and on every pause.
     */
    private View mProgressLayout = null;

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
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface CouponListFragmentInteractionListener {
        /**
         * Called with the tapped shop from the adapter's click callback set up in onCreateView.
         */
        void onSeeDetail(Shop shop);
    }

}
