/*
 * Shows the push history list in a RecyclerView that pages through the API. onCreateView builds
 * the view. It either fetches a first page of 10, or, when recreated with a cached list, restores
 * that list from shared preferences. An EndlessScrollListener fetches further pages of 10, offset
 * by the current list size, and appends them. mPushHistoryList is shared by the adapter, both
 * request paths and the save/restore path. onSaveInstanceState writes the list to shared
 * preferences as JSON and keeps only the scroll position in the Bundle. Taps record the scroll
 * position and forward the entry to the host activity, which onAttach requires to implement the
 * listener interface.
 */
package com.lv.imanara.module.pushbox;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.garvafen.R;
import com.lv.imanara.core.base.logic.EndlessScrollListener;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.MaBaasApiPushHistoryResult;
import com.lv.imanara.core.maapi.result.entity.PushHistory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PushBoxFragment extends Fragment {

    /**
     * Every request clears this before adding its own subscription, so it holds at most one
     * pending request.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private RecyclerView mRecyclerView;
    
    private View mProgressLayout;

    private LinearLayout mEmptyLayout;

    /**
     * Scroll position to restore. A tap sets it from the first visible item, while pause and save
     * set it from the first completely visible item; a negative value skips the scroll.
     */
    private int mFirstVisibleItemPosition;

    /** コールバックリスナ */
    private PushBoxFragmentInteractionListener mPushBoxFragmentInteractionListener;
    
    /**
     * The first-page result replaces this list, later pages append to it, and restoration reloads
     * it from the shared-preferences cache.
     */
    private ArrayList<PushHistory> mPushHistoryList;

    /** RecyclerViewアダプタ */
    private PushBoxRecyclerViewAdapter mPushBoxRecyclerViewAdapter;

    /**
     * Key for the shared-preferences cache, not for the Bundle.
     */
    private static final String STATE_PUSH_HISTORY_LIST = "STATE_PUSH_HISTORY_LIST";
    /**
     * Bundle key for the saved scroll position.
     */
    private static final String STATE_RECYCLER_CURRENT = "STATE_RECYCLER_CURRENT";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("PushBoxFragment onCreateView called savedInstanceState:"+ savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_push_box, container, false);

        view.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        view.findViewById(R.id.empty_image_wrapper).setBackgroundColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

        mProgressLayout = view.findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mEmptyLayout.setBackgroundColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mEmptyLayout.setVisibility(View.GONE);

        ImageView emptyImageView = view.findViewById(R.id.empty_image);
        emptyImageView.setImageResource(R.drawable.no_item_pushbox);

        TextView emptytitle = view.findViewById(R.id.empty_title);
        emptytitle.setText(LiteralManager.getInstance().getStr("label_pushbox_list_non_item_tips"));
        emptytitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        TextView emptyDescription = view.findViewById(R.id.empty_description);
        emptyDescription.setText(LiteralManager.getInstance().getStr("label_pushbox_list_non_item_description"));
        emptyDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        // The list passed here may still be null; each load path later hands the adapter the
        // current list through setPushHistoryList. Taps store the first visible position before
        // forwarding, so returning to this screen scrolls back to the tapped area.
        mPushBoxRecyclerViewAdapter = new PushBoxRecyclerViewAdapter(
                (MAActivity) getActivity(),
                mPushHistoryList,
                pushHistory -> {
                    mFirstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (mPushBoxFragmentInteractionListener != null) {
                        mPushBoxFragmentInteractionListener.onPushHistorySelected(pushHistory);
                    }
                });

        // One client serves both the first-page request and every load-more request.
        final MaBaasApi2Client client = MaBaasApi2Util.createClient(getActivity());

        // RecyclerView生成
        mRecyclerView = view.findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(mPushBoxRecyclerViewAdapter);
        // The offset is the current list size: with 20 items loaded, the request asks for 10 items
        // starting at 20. current_page is only logged.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                LogUtil.d("PushBoxFragment onLoadMore current_page:"+ current_page);
                // Display "Loading" when loading next page.
                final Snackbar snackbar = Snackbar.make(mRecyclerView, "Loading", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();

                // Clearing disposes any request still pending, including an unfinished first-page
                // load, before this page is requested.
                compositeDisposable.clear();
                Disposable disposable = client.execPushHistory(10, mPushHistoryList.size(), null, ((MAActivity) getActivity()).getWindowId(), ((MAActivity) getActivity()).getUserAgent()).subscribe(
                        new Consumer<MaBaasApiPushHistoryResult>() {
                            @Override
                            public void accept(MaBaasApiPushHistoryResult result) {
                                if (result != null && "ok".equals(result.stat)) {
                                	LogUtil.d(getActivity().getClass().getName() + " onNext 1");
                                    // 正常終了
                                    if (result.pushHistoryList != null) {
                                    	// An ok result with no list appends nothing, but the
                                    	// adapter is still refreshed and the snackbar dismissed.
                                    	mPushHistoryList.addAll(result.pushHistoryList);
                                    }
                                    mPushBoxRecyclerViewAdapter.setPushHistoryList(mPushHistoryList);
                                    mPushBoxRecyclerViewAdapter.notifyDataSetChanged();

                                } else {
                                	LogUtil.d(getActivity().getClass().getName() + " onNext 3");
                                    // On a non-ok or null result nothing is appended, and
                                    // checkApiFailure receives that result.
                                    client.checkApiFailure(result, getActivity(), null);
                                }
                                LogUtil.d(getActivity().getClass().getName() + " onCompleted");

                                snackbar.dismiss();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtil.d(getActivity().getClass().getName() + " onError: " + throwable.getMessage());

                                snackbar.dismiss();

                                // An exception reaches checkApiFailure as a null result.
                                client.checkApiFailure(null, getActivity(), null);
                            }
                        });
                compositeDisposable.add(disposable);
            }
        });

        // The first page is fetched on a fresh create, or on a recreation with no cached list. A
        // recreation with a cached list restores it instead.
        if (savedInstanceState == null || SharedPreferencesUtil.loadCacheByEntity(STATE_PUSH_HISTORY_LIST,
                                                                       new TypeToken<List<PushHistory>>() {}) == null) {
            // The progress layout stays visible until either consumer hides it.
            showProgressBar();

            compositeDisposable.clear();

            Disposable disposable = client.execPushHistory(10, 0, null, ((MAActivity) getActivity()).getWindowId(), ((MAActivity) getActivity()).getUserAgent()).subscribe(
                new Consumer<MaBaasApiPushHistoryResult>() {
                    @Override
                    public void accept(MaBaasApiPushHistoryResult result) {
                        LogUtil.d(getActivity().getClass().getName() + " onNext");
                        if (result != null && "ok".equals(result.stat)) {
                            // 正常終了
                        	mPushHistoryList = (ArrayList<PushHistory>) result.pushHistoryList;
			            	if (mPushHistoryList == null || mPushHistoryList.isEmpty()) {
                                showEmptyView();
                            } else {
                                hideEmptyView();
                            }
                            mPushBoxRecyclerViewAdapter.setPushHistoryList(mPushHistoryList);
                            mPushBoxRecyclerViewAdapter.notifyDataSetChanged();
                            // The badge is refreshed only after a successful first page.
                            updateTabBarBadge();

                        } else {
                            client.checkApiFailure(result, getActivity(), null);
                            // A failed first page shows the empty view even if a list is already
                            // held.
                            showEmptyView();
                        }
                        LogUtil.d(getActivity().getClass().getName() + " onCompleted");

                        hideProgressBar();
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.d(getActivity().getClass().getName() + " onError: " + throwable.getMessage());

                        hideProgressBar();

                        // Unlike the non-ok branch, an exception shows the empty view only when no
                        // items are held.
                        if (mPushHistoryList == null || mPushHistoryList.isEmpty()) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                        }

                        client.checkApiFailure(null, getActivity(), null);
                    }
                });
                compositeDisposable.add(disposable);
        } else {
			// The restore path makes no request: the list comes from the cache and the scroll
			// position from the Bundle.
			hideProgressBar();
			
            mPushHistoryList = (ArrayList<PushHistory>) SharedPreferencesUtil.loadCacheByEntity(STATE_PUSH_HISTORY_LIST,
                                                                       new TypeToken<List<PushHistory>>() {});
            setFirstVisibleItemPosition(savedInstanceState);

            if (mPushHistoryList == null || mPushHistoryList.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }

            mPushBoxRecyclerViewAdapter.setPushHistoryList(mPushHistoryList);
            mPushBoxRecyclerViewAdapter.notifyDataSetChanged();

            // 位置を戻す
            scrollToFirstVisibleItemPosition();
        }

        return view;
    }

    /**
     * Stores the current time as the last push history update, formatted by
     * MADateTimeUtil.convertToJSTyyyyMMddHHmmss, and clears the new-push flag. It then refreshes
     * every tab badge if the fragment is still attached.
     */
    private void updateTabBarBadge() {
        // 最終受信日時を更新する
        String timeText = MADateTimeUtil.convertToJSTyyyyMMddHHmmss(MADateTimeUtil.nowJSTDateTime());
        PreferencesManager.setLastPushHistoryUpdateDate(timeText);
        PreferencesManager.setNewlyPushHistoryFlag(false);
        // タブバーのバッジを更新する
        if (getActivity() != null) {
            ((MAActivity) getActivity()).tabBarController.refreshAllTabBarBadge();
        }
    }

    /**
     * On recreation this reloads the cached list and saved position after onCreateView and applies
     * them again. It runs even when onCreateView took the fetch branch because the cache was
     * empty; the fetched result then replaces the list when it arrives.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtil.d("PushBoxFragment onViewCreated called savedInstanceState:" + savedInstanceState);
        if(savedInstanceState != null){
            LogUtil.d("PushBoxFragment onViewCreated savedInstanceState not null");
            mPushHistoryList = (ArrayList<PushHistory>) SharedPreferencesUtil.loadCacheByEntity(STATE_PUSH_HISTORY_LIST,
                                                                       new TypeToken<List<PushHistory>>() {});
            setFirstVisibleItemPosition(savedInstanceState);

            mPushBoxRecyclerViewAdapter.setPushHistoryList(mPushHistoryList);
            mPushBoxRecyclerViewAdapter.notifyDataSetChanged();

            // 位置を戻す
            scrollToFirstVisibleItemPosition();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("PushBoxFragment onSaveInstanceState called");
        // The list goes to shared preferences rather than the Bundle, so only an int is put into
        // outState.
        SharedPreferencesUtil.saveCacheByJson(STATE_PUSH_HISTORY_LIST, mPushHistoryList);
        // Recomputed from the current layout, so the saved value reflects where the user is
        // scrolled now.
        setFirstVisibleItemPosition();
        outState.putInt(STATE_RECYCLER_CURRENT, mFirstVisibleItemPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("PushBoxFragment onDestroy called");

        if (compositeDisposable != null) {
            // Disposing the pending request keeps its consumers, which call getActivity(), from
            // running after destruction.
            compositeDisposable.clear();
        }
    }

    /**
     * These visibility helpers do nothing while their layout field is still unset.
     */
    private void showEmptyView() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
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
     * Restores the stored position, for example after returning from a screen opened by a tap.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 位置を戻す
        scrollToFirstVisibleItemPosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("PushBoxFragment onPause called");
        // Replaces the tap's first visible position with the first completely visible one.
        setFirstVisibleItemPosition();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a
        // RuntimeException.
        if (context instanceof PushBoxFragmentInteractionListener) {
            mPushBoxFragmentInteractionListener = (PushBoxFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement PushBoxFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so taps after detach are not forwarded; the tap lambda checks for null.
        mPushBoxFragmentInteractionListener = null;
    }
    
    
    /**
     * Leaves the stored position unchanged when there is no recycler or layout manager.
     * findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible, and
     * scrollToFirstVisibleItemPosition then skips the scroll.
     */
    private void setFirstVisibleItemPosition() {
        if (mRecyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
    }

    private void setFirstVisibleItemPosition(Bundle savedInstanceState) {
        if(savedInstanceState == null){
            return;
        }
        // getInt returns 0 when the key is missing, which scrolls to the top.
        mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
    }

    private void scrollToFirstVisibleItemPosition() {
        // A negative position, such as -1 from the layout manager, is skipped.
        if(mRecyclerView != null && mFirstVisibleItemPosition >= 0) {
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }
    
    /**
     * コールバックリスナインターフェース
     */
    public interface PushBoxFragmentInteractionListener {
        /**
         * Called from the row tap handler, and only while the fragment is attached.
         */
        void onPushHistorySelected(com.lv.imanara.core.maapi.result.entity.PushHistory pushHistory);
    }
}
