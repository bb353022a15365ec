/*
 * Shows one category's benefits in a scrolling list that reloads on swipe-to-refresh and fetches
 * further pages near the end of the list, all through the shared BenefitRepositoryImpl instance.
 * The host activity must implement the listener interface, and the repository observes this
 * fragment's lifecycle from attach until destroy. Across recreation, the category goes into the
 * saved Bundle and the list into a SharedPreferences JSON cache keyed by section number. The first
 * completely visible row is recorded on pause and save and scrolled back to when the view is
 * created and on resume.
 */
package com.lv.imanara.module.benefits;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.garvafen.R;
import com.lv.imanara.core.base.logic.EndlessScrollListener;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.result.entity.BenefitData;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class BenefitsListFragment extends Fragment {

    /**
     * Keys for recreation state. The data-list key is also a prefix for the SharedPreferences
     * cache, not only a Bundle key.
     */
    private static final String STATE_BENEFIT_DATA_LIST = "STATE_BENEFIT_DATA_LIST";
    private static final String STATE_BENEFIT_CATEGORY = "STATE_BENEFIT_CATEGORY";
    private static final String STATE_RECYCLER_CURRENT = "STATE_RECYCLER_CURRENT";

    private RecyclerView mRecyclerView;
    private EndlessScrollListener mScrollListener;
    /**
     * Row index to restore. It can hold -1 when no row was completely visible, which
     * scrollToFirstVisibleItemPosition skips.
     */
    private int mFirstVisibleItemPosition;
    /**
     * Shared "Loading" bar shown while a page is added. It is created lazily by the scroll
     * listener and dropped in onDetach so the next load builds a new one.
     */
    private Snackbar snackbar;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    public BenefitsListFragment() {
        LogUtil.d("BenefitsListFragment const called");
    }

    /**
     * Packs the section number and category into the arguments, where onCreateView reads them back
     * after any recreation.
     */
    public static Fragment newInstance(int sectionNumber,
                                       final BenefitCategory benefitCategory) {
        LogUtil.d("BenefitsListFragment newInstance called position:" + sectionNumber + " benefitCategory:" + benefitCategory.getName());
        final Fragment fragment = new BenefitsListFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putParcelable(ARG_BENEFIT_CATEGORY, benefitCategory);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_BENEFIT_CATEGORY = "benefit_category";

    private OnListFragmentInteractionListener mOnListFragmentInteractionListener;
    /**
     * Current rows. It is replaced, not mutated, after each refresh or page load and handed to the
     * adapter again.
     */
    private ArrayList<BenefitData> mBenefitDataList;
    private BenefitCategory mBenefitCategory;
    /**
     * Section number from the arguments. It keeps each page's cached list apart, for example
     * section 2 uses the key "STATE_BENEFIT_DATA_LIST2".
     */
    private int selectionNumber;


    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("BenefitsListFragment onSaveInstanceState called");
        outState.putParcelable(STATE_BENEFIT_CATEGORY, mBenefitCategory);
        // The list goes to SharedPreferences rather than the Bundle under a per-section key, and
        // onCreateView reads it back with the same key.
        SharedPreferencesUtil.saveCacheByJson(STATE_BENEFIT_DATA_LIST + selectionNumber, mBenefitDataList);

        // Reads the live scroll position first so the saved value is current, not the one from the
        // last pause.
        setFirstVisibleItemPosition();
        outState.putInt(STATE_RECYCLER_CURRENT, mFirstVisibleItemPosition);

    }

    // ここにモジュール再起動後の状態復帰をするための処理を記載している。
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("BenefitsListFragment onViewCreated called savedInstanceState:" + savedInstanceState);
        // Reapplies the saved position after the view exists, since it may be restored here as
        // well as in onCreateView.
        setFirstVisibleItemPosition(savedInstanceState);
        scrollToFirstVisibleItemPosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("BenefitsListFragment onDestroy called");
        // Balances the addObserver call in onAttach so the shared repository stops observing this
        // fragment.
        getLifecycle().removeObserver(BenefitRepositoryImpl.getInstance((MAActivity) getActivity()));
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("BenefitsListFragment onPause called");
        // Records the position while the RecyclerView still exists, so onResume can return to it.
        setFirstVisibleItemPosition();
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.d("BenefitsListFragment onCreateView called savedInstanceState:" + savedInstanceState);
        // Falls back to section 0 without arguments. The category lookup below, however, still
        // reads the arguments directly.
        selectionNumber = getArguments() != null ? getArguments().getInt(ARG_SECTION_NUMBER) : 0;
        // A first creation asks the repository for the category's rows, and a recreation reads the
        // category from the Bundle and the rows from the cache.
        if (savedInstanceState == null) {
            mBenefitCategory = getArguments().getParcelable(ARG_BENEFIT_CATEGORY);
            final BenefitRepositoryImpl benefitRepository = BenefitRepositoryImpl.getInstance((MAActivity) getActivity());
            mBenefitDataList = benefitRepository.getListByCategory(mBenefitCategory);
        } else {
            mBenefitCategory = savedInstanceState.getParcelable(STATE_BENEFIT_CATEGORY);
            mBenefitDataList = (ArrayList<BenefitData>) SharedPreferencesUtil.loadCacheByEntity(STATE_BENEFIT_DATA_LIST + selectionNumber, new TypeToken<List<BenefitData>>(){});
        }

        LogUtil.d("BenefitsListFragment onCreateView benefitCategory:" + mBenefitCategory.getName());
        LogUtil.d("BenefitsListFragment onCreateView mBenefitDataList size:" + mBenefitDataList.size());


        final View view = inflater.inflate(R.layout.fragment_benefitslist, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // If dummy benefits are shown, delegate to the host instead of refreshing
            boolean isSomeSpecialDummyBenefits = false;
            // Scans for either placeholder id and stops at the first match.
            for (BenefitData benefitData : mBenefitDataList) {
                if ("dummyShopBenefit".equals(benefitData.benefitId) || "dummyAppBenefit".equals(benefitData.benefitId)) {
                    isSomeSpecialDummyBenefits = true;
                    break;
                }
            }

            // With placeholder rows, a refresh is passed to the host instead of asking the
            // repository.
            if (isSomeSpecialDummyBenefits) {
                if (mOnListFragmentInteractionListener != null) {
                    mOnListFragmentInteractionListener.onFetchAllButtonClick();
                }
            } else {
                final BenefitRepositoryImpl benefitRepository = BenefitRepositoryImpl.getInstance((MAActivity) getActivity());
                benefitRepository.executeRefresh(mBenefitCategory, (success) -> {
                    LogUtil.d("BenefitListFragment onRefreshFinished called");
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Reloads from the repository rather than trusting a result, because the
                    // callback only reports a success flag, which is not checked here.
                    mBenefitDataList = BenefitRepositoryImpl.getInstance((MAActivity) getActivity()).getListByCategory(mBenefitCategory);
                    BenefitsListRecyclerViewAdapter adapter = (BenefitsListRecyclerViewAdapter) mRecyclerView.getAdapter();
                    adapter.setBenefitDataList(mBenefitDataList);
                    adapter.notifyDataSetChanged();
                    // Swaps in a new scroll listener built by the same factory, so paging starts
                    // from a new EndlessScrollListener after the list is replaced.
                    mRecyclerView.removeOnScrollListener(mScrollListener);
                    mScrollListener = createScrollListener(
                            (LinearLayoutManager) mRecyclerView.getLayoutManager());
                    mRecyclerView.addOnScrollListener(mScrollListener);
                    LogUtil.d("BenefitListFragment onRefreshFinished true");
                }, (MAActivity) getActivity());
            }
        });

        mRecyclerView = view.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // Set the adapter
        mRecyclerView.setAdapter(
                new BenefitsListRecyclerViewAdapter(mBenefitCategory, mBenefitDataList, mOnListFragmentInteractionListener, true));
        // The adapter takes the listener set in onAttach, which runs before onCreateView, so
        // detail and button taps reach the host.
        mScrollListener = createScrollListener(
                (LinearLayoutManager) mRecyclerView.getLayoutManager());
        mRecyclerView.addOnScrollListener(mScrollListener);
        // Restores the saved row, if any, right after the list is populated.
        setFirstVisibleItemPosition(savedInstanceState);
        scrollToFirstVisibleItemPosition();



        view.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("BenefitsListFragment onResume called");
        scrollToFirstVisibleItemPosition();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException if the host does not implement the listener, since
        // the adapter and the refresh path call into it.
        if (context instanceof OnListFragmentInteractionListener) {
            mOnListFragmentInteractionListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }

        //setup lifecycleOwner
        getLifecycle().addObserver(BenefitRepositoryImpl.getInstance((MAActivity) getActivity()));

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached activity is not kept. A refresh with
        // placeholder rows after this point calls no host.
        mOnListFragmentInteractionListener = null;
        snackbar = null;
    }

    private EndlessScrollListener createScrollListener(final LinearLayoutManager layoutManager) {
        return new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                LogUtil.d("BenefitListFragment onLoadMore current_page:" + current_page);
                // Reuses one Snackbar and shows it only if not already visible, so repeated
                // load-more calls don't stack bars.
                if (snackbar == null) {
                    snackbar = Snackbar.make(mRecyclerView, "Loading", Snackbar.LENGTH_INDEFINITE);
                }
                if(!snackbar.isShown()){
                    snackbar.show();
                }
                final BenefitRepositoryImpl benefitRepository = BenefitRepositoryImpl.getInstance((MAActivity) getActivity());
                // Requests the next page for this category. On success the whole list is read back
                // from the repository, not merged here.
                benefitRepository.executeAddNext(mBenefitCategory, (boolean success) -> {

                    if (success) {
                        mBenefitDataList = BenefitRepositoryImpl.getInstance((MAActivity) getActivity()).getListByCategory(mBenefitCategory);
                        BenefitsListRecyclerViewAdapter adapter = (BenefitsListRecyclerViewAdapter) mRecyclerView.getAdapter();
                        adapter.setBenefitDataList(mBenefitDataList);
                        adapter.notifyDataSetChanged();
                    }
                    // Dismisses whether or not the page loaded. The null check matters because
                    // onDetach may have cleared the bar meanwhile.
                    if (snackbar != null) {
                        snackbar.dismiss();
                    }

                }, (MAActivity) getActivity());
            }
        };
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {

        /**
         * Callbacks the host provides. onFetchAllButtonClick is also reached from a swipe refresh
         * over placeholder rows.
         */
        void onSearchShopAndAddToFavoriteButtonClick();

        void onFetchAllButtonClick();

        void onSeeDetail(BenefitData benefitData);
    }

    private void setFirstVisibleItemPosition() {
        if(mRecyclerView == null) {
            return;
        }
        LinearLayoutManager layoutMgr = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if(layoutMgr == null) {
            return;
        }
        // Uses only a completely visible row. When none is, LinearLayoutManager returns -1, which
        // the scroll step ignores.
        mFirstVisibleItemPosition = layoutMgr.findFirstCompletelyVisibleItemPosition();
    }

    private void setFirstVisibleItemPosition(Bundle savedInstanceState) {
        if(savedInstanceState == null) {
            return;
        }
        // Without the key, getInt yields 0, so a Bundle that lacks it scrolls to the top.
        mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
    }

    private void scrollToFirstVisibleItemPosition() {
        // Skips when the view is gone or the position is -1, for example a saved -1 from a list
        // with no fully visible row.
        if(mRecyclerView != null && mFirstVisibleItemPosition >= 0) {
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }
}
