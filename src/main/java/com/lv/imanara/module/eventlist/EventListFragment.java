/*
 * Shows a paged list of upcoming calendar events, loaded from the Google Calendar events list API
 * starting at midnight today, in a RecyclerView. onCreateView either fetches the first page of 30
 * behind a progress overlay or, when the fragment is recreated and a cached list exists in shared
 * preferences, rebuilds from that cache. An endless scroll listener then appends further pages
 * using the stored next-page token. Taps on an item's image or buttons go to the host activity
 * through EventListFragmentInteractionListener. Requests are held in one CompositeDisposable,
 * which is cleared before each new request and in onDestroy.
 */
package com.lv.imanara.module.eventlist;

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
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.googleapi.GoogleCalendarEventsListApi2Client;
import com.lv.imanara.core.googleapi.GoogleCalendarEventsListApi2Util;
import com.lv.imanara.core.googleapi.entity.Item;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * イベント一覧画面
 */
public class EventListFragment extends Fragment {
    private static final String TAG = "EventListFragment";

    /**
     * Despite the prefix, STATE_ITEM_LIST is the shared-preferences key for the JSON-cached item
     * list, not a Bundle key; STATE_RECYCLER_CURRENT is the Bundle key for the saved first visible
     * position.
     */
    private static final String STATE_ITEM_LIST = "STATE_ITEM_LIST";
    private static final String STATE_RECYCLER_CURRENT = "STATE_RECYCLER_CURRENT";
    /**
     * Key for the saved next-page token in the Bundle.
     */
    private static final String STATE_NEXT_PAGE_TOKEN = "STATE_NEXT_PAGE_TOKEN";

    /**
     * Made visible only when a load or restore ends with no items; hidden again as soon as items
     * exist.
     */
    private LinearLayout mEmptyLayout;
    private View mProgressLayout;

    private EventListFragmentInteractionListener mEventListFragmentInteractionListener;

    private EventListRecyclerViewAdapter mEventListRecyclerViewAdapter;
    /**
     * Null until the first page arrives or the cache is read; replaced wholesale on those paths
     * and appended to by each later page.
     */
    private ArrayList<Item> mItems;
    /**
     * Holds -1 (RecyclerView.NO_POSITION) when the layout manager finds no visible item;
     * scrollToFirstVisibleItemPosition ignores negative values.
     */
    private int mFirstVisibleItemPosition;

    /**
     * Number of events requested per page, on both the first-page and load-more paths.
     */
    private static final int API_PARAM_LIMIT = 30;
    /**
     * Taken from each response; null means there is no further page, so onLoadMore returns without
     * a request. It is saved to and restored from the Bundle.
     */
    private String mNextPageToken;
    private RecyclerView mRecyclerView;
    /**
     * Created lazily by initGoogleCalendarEventsListApi2Client and reused by every request.
     */
    private GoogleCalendarEventsListApi2Client client = null;
    /**
     * Each request path clears this before adding its own subscription, so a new request disposes
     * any earlier one still in flight.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 画面生成処理
     * @return イベント一覧画面
     */
    public static EventListFragment newInstance() {
        return new EventListFragment();
    }

    /**
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     *
     * @return
     * View for the fragment UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_event_list, container, false);

        // 画面上の要素の初期化
        root.findViewById(R.id.empty_image_wrapper).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

        mProgressLayout = root.findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        mEmptyLayout = root.findViewById(R.id.empty_layout);
        mEmptyLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        // Stays hidden until a load or restore decides whether the list is empty.
        mEmptyLayout.setVisibility(View.GONE);

        ImageView emptyImage = root.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.no_item_event_list);

        TextView emptyTitle = root.findViewById(R.id.empty_title);
        emptyTitle.setText(LiteralManager.getInstance().getStr("label_eventlist_list_non_item_tips"));
        emptyTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        TextView emptyDescription = root.findViewById(R.id.empty_description);
        emptyDescription.setText(LiteralManager.getInstance().getStr("label_eventlist_list_non_item_description"));
        emptyDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        // On a fresh start mItems is still null here; the real list reaches the adapter later
        // through setItems. The host activity is cast to MAActivity, so any other host throws
        // ClassCastException.
        mEventListRecyclerViewAdapter = new EventListRecyclerViewAdapter(mItems,
                new EventListRecyclerViewAdapter.OnEventListSelectedListener() {
                    @Override
                    public void onImageClick(Item item) {
                        // The listener is null after onDetach, so clicks arriving then are
                        // dropped.
                        if (EventListFragment.this.mEventListFragmentInteractionListener != null) {
                            EventListFragment.this.mEventListFragmentInteractionListener.onImageClick(item);
                        }
                    }

                    @Override
                    public void onDetailButtonClick(Item item) {
                        // Records the first visible position before the host acts on the item;
                        // onPause then overwrites it with the first completely visible position.
                        mFirstVisibleItemPosition = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                        if (EventListFragment.this.mEventListFragmentInteractionListener != null) {
                            EventListFragment.this.mEventListFragmentInteractionListener.onDetailButtonClick(item);
                        }
                    }

                    @Override
                    public void onAddCalendarButtonClick(Item item) {
                        mFirstVisibleItemPosition = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                        if (EventListFragment.this.mEventListFragmentInteractionListener != null) {
                            EventListFragment.this.mEventListFragmentInteractionListener.onAddCalendarButtonClick(item);
                        }
                    }

                    @Override
                    public void onLocationButtonClick(Item item) {
                        mFirstVisibleItemPosition = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                        if (EventListFragment.this.mEventListFragmentInteractionListener != null) {
                            EventListFragment.this.mEventListFragmentInteractionListener.onLocationButtonClick(item);
                        }
                    }
                },
                (MAActivity) getActivity());
        mRecyclerView = root.findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(mEventListRecyclerViewAdapter);
        // The page counter passed to onLoadMore is only logged; which page is fetched depends
        // solely on mNextPageToken.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager)mRecyclerView.getLayoutManager()) {
                @Override
                public void onLoadMore(int current_page) {
                    LogUtil.d(TAG, "RecyclerView.onLoadMore current_page:" + current_page);

                    // The last page's response carries no token, so scrolling past it sends no
                    // request.
                    if (mNextPageToken == null) {
                        LogUtil.d(TAG, "RecyclerView.onLoadMore mNextPageToken:" + mNextPageToken);
                        // 次の表示予定がない場合は何もしない
                        return;
                    }

                    // Show Sankbar Loading
                    final Snackbar sankbar = Snackbar.make(mRecyclerView, "Loading", Snackbar.LENGTH_INDEFINITE);
                    // LENGTH_INDEFINITE keeps the snackbar up until the success or error handler
                    // dismisses it.
                    sankbar.show();

                    // Lower bound for event times: today's start of day in the JST zone, printed
                    // as an ISO-8601 timestamp with offset and without milliseconds.
                    DateTime startTime = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST)
                            .withTimeAtStartOfDay();
                    String timeMin = org.joda.time.format.ISODateTimeFormat.dateTimeNoMillis().print(startTime);

                    initGoogleCalendarEventsListApi2Client();
                    //十重受信防止
                    EventListFragment.this.compositeDisposable.clear();

                    // Same query as the first-page request except that the saved token is passed,
                    // so the API returns the page after the one last loaded.
                    io.reactivex.rxjava3.disposables.Disposable disposable = EventListFragment.this.client.execGetEventList(
                            ModuleSettingManager.getInstance().getEventList().getString("calendar_id"),
                            CoreUtil.getGoogleApiKey(EventListFragment.this.getContext()),
                            "startTime",
                            true,
                            "Asia/Tokyo",
                            timeMin,
                            null,
                            API_PARAM_LIMIT,
                            mNextPageToken)
                            .subscribe(
                                    events -> {
                                        LogUtil.d(TAG, "onSuccess events:" + events.summary + ", nextPageToken:" + events.nextPageToken);
                                        // Appends a copy of this page's items to the existing
                                        // list; setItems plus notifyDataSetChanged then rebinds
                                        // every row, not just the new ones.
                                        mItems.addAll(new ArrayList<>(events.items));
                                        // A null token here ends paging.
                                        mNextPageToken = events.nextPageToken;

                                        // Refresh
                                        EventListFragment.this.mEventListRecyclerViewAdapter.setItems(EventListFragment.this.mItems);
                                        EventListFragment.this.mEventListRecyclerViewAdapter.notifyDataSetChanged();

                                        sankbar.dismiss();
                                    },
                                    e -> {
                                        LogUtil.d(TAG, "onError:" + e.toString());
                                        sankbar.dismiss();
                                        // Failure handling is delegated to the client with the
                                        // host activity; mNextPageToken is left unchanged, so a
                                        // later scroll retries the same page.
                                        EventListFragment.this.client.checkApiFailure(null, EventListFragment.this.getActivity(), null);
                                    });
                    EventListFragment.this.compositeDisposable.add(disposable);

                }
            });

        // A fresh start, or a recreation with no cached list, fetches the first page from the
        // network. A recreated fragment with a cached list rebuilds from the cache and saved position instead.
        if (savedInstanceState == null || SharedPreferencesUtil.loadCacheByEntity(STATE_ITEM_LIST, new TypeToken<List<Item>>() { }) == null) {

            // The overlay covers the list until the success or error handler hides it.
            showProgressBar();

            DateTime startTime = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST)
                    .withTimeAtStartOfDay();
            String timeMin = org.joda.time.format.ISODateTimeFormat.dateTimeNoMillis().print(startTime);

            initGoogleCalendarEventsListApi2Client();
            //十重受信防止
            compositeDisposable.clear();

            io.reactivex.rxjava3.disposables.Disposable disposable = client.execGetEventList(
                    ModuleSettingManager.getInstance().getEventList().getString("calendar_id"),
                    CoreUtil.getGoogleApiKey(getContext()),
                    "startTime",
                    true,
                    "Asia/Tokyo",
                    timeMin,
                    null,
                    API_PARAM_LIMIT,
                    null)
                    .subscribe(
                            events -> {
                                LogUtil.d(TAG, "onSuccess events:" + events.summary + ", nextPageToken:" + events.nextPageToken);
                                // Replaces any existing list with a copy of the first page; an
                                // empty page shows the empty view.
                                mItems = new ArrayList<>(events.items);
                                mNextPageToken = events.nextPageToken;
                                if (mItems != null && !mItems.isEmpty()) {
                                    hideEmptyView();
                                } else {
                                    showEmptyView();
                                }

                                // Refresh
                                mEventListRecyclerViewAdapter.setItems(mItems);
                                mEventListRecyclerViewAdapter.notifyDataSetChanged();

                                hideProgressBar();
                            },
                            e -> {
                                LogUtil.d(TAG, "onError:" + e.toString());

                                hideProgressBar();

                                // On a fresh start mItems is still null here, so a failed first
                                // load shows the empty view.
                                if (mItems != null && !mItems.isEmpty()) {
                                    hideEmptyView();
                                } else {
                                    showEmptyView();
                                }

                                client.checkApiFailure(null, getActivity(), null);
                            });
            compositeDisposable.add(disposable);

        } else {

            // Nothing is fetched on this branch; the list comes only from the cache.
            hideProgressBar();

            // The list is restored from the shared-preferences JSON cache written in
            // onSaveInstanceState. Only the scroll position and page token travel in the Bundle.
            mItems = (ArrayList<Item>) SharedPreferencesUtil.loadCacheByEntity(STATE_ITEM_LIST, new TypeToken<List<Item>>() { });
            // An empty cached list shows the empty view, as on the network path.
            if (mItems != null && !mItems.isEmpty()) {
                hideEmptyView();
            } else {
                showEmptyView();
            }

            // Bundle.getInt yields 0 when the key is missing, so the list then starts at the top.
            setFirstVisibleItemPosition(savedInstanceState);
            // getString returns null when no token was saved, which leaves further paging
            // disabled.
            mNextPageToken = savedInstanceState.getString(STATE_NEXT_PAGE_TOKEN);

            // Refresh
            mEventListRecyclerViewAdapter.setItems(mItems);
            mEventListRecyclerViewAdapter.notifyDataSetChanged();

            // 前回の表示位置までスクロール
            scrollToFirstVisibleItemPosition();
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so on recreation the cache and position are read and the list
        // is rebound a second time. This also happens when onCreateView took the network branch
        // because the cache was empty.
        super.onViewCreated(view, savedInstanceState);


        if (savedInstanceState != null) {

            mItems = (ArrayList<Item>) SharedPreferencesUtil.loadCacheByEntity(STATE_ITEM_LIST, new TypeToken<List<Item>>() { });
            setFirstVisibleItemPosition(savedInstanceState);

            // Refresh
            mEventListRecyclerViewAdapter.setItems(mItems);
            mEventListRecyclerViewAdapter.notifyDataSetChanged();

            // 前回の表示位置までスクロール
            scrollToFirstVisibleItemPosition();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list goes to shared preferences as JSON rather than into the Bundle, so the cache
        // outlives this fragment instance and is what the next creation checks.
        SharedPreferencesUtil.saveCacheByJson(STATE_ITEM_LIST, mItems);
        // Refreshes the position from the layout manager just before it is written to the Bundle.
        setFirstVisibleItemPosition();
        outState.putInt(STATE_RECYCLER_CURRENT, mFirstVisibleItemPosition);
        outState.putString(STATE_NEXT_PAGE_TOKEN, mNextPageToken);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.d(TAG, "onDestroy called");

        if (compositeDisposable != null) {
            // Disposing stops delivery of any pending result, so no handler touches views or
            // mItems after destruction.
            compositeDisposable.clear();
        }
    }

    private void showEmptyView() {
        // The four view-toggle helpers guard against null because they run from asynchronous
        // handlers.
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

    @Override
    public void onResume() {
        super.onResume();
        // Each resume scrolls back to the last recorded position, e.g. 12 after the user left with
        // row 12 at the top.
        scrollToFirstVisibleItemPosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captures the first completely visible row as the user leaves, for the scroll in
        // onResume.
        setFirstVisibleItemPosition();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener fails at attach time with a
        // RuntimeException.
        if (context instanceof EventListFragmentInteractionListener) {
            mEventListFragmentInteractionListener = (EventListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement EventListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks after detaching do not reach the old activity; the adapter
        // callbacks check for null.
        mEventListFragmentInteractionListener = null;
    }

    private void setFirstVisibleItemPosition() {
        // Before onCreateView there is no RecyclerView, so the previously stored position is kept.
        if (mRecyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Returns -1 when no row is fully visible, for example while the list is empty.
        mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
    }

    private void setFirstVisibleItemPosition(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Reads the position written by onSaveInstanceState, or 0 if it is absent.
        mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
    }

    private void scrollToFirstVisibleItemPosition() {
        // Negative values such as -1 from an empty list are skipped, since they are not valid
        // adapter positions.
        if (mRecyclerView != null && mFirstVisibleItemPosition >= 0) {
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    private void initGoogleCalendarEventsListApi2Client() {
        // Built once from the host activity and then shared by the first-page and load-more
        // requests.
        if (client == null) {
            client = GoogleCalendarEventsListApi2Util.createClient(getActivity());
        }
    }

    /**
     * コール元のアクティビティで画面遷移をさせるためのリスナー
     */
    public interface EventListFragmentInteractionListener {
        /**
         * The host implements all four callbacks; the fragment forwards the tapped Item to each
         * one unchanged.
         */
        void onImageClick(Item item);
        void onDetailButtonClick(Item item);
        void onAddCalendarButtonClick(Item item);
        void onLocationButtonClick(Item item);
    }
}
