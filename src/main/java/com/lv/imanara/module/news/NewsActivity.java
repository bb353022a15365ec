/*
 * Shows the news list screen and keeps it in step with the server on every resume. onCreateCalled
 * builds the empty view, the progress view and the RecyclerView. After a rotation it also reloads
 * the list from a JSON cache and scrolls back to the saved row. onResume shows the progress view
 * and calls MaBaasApi2Client.execAppInfo. Only a result with stat "ok" replaces mInfoDataList and
 * the adapter's data. A row tap stores the chosen InfoData on the User singleton before opening
 * the detail screen, which reads it from there. onPause and onSaveInstanceState record the scroll
 * row so it survives recreation.
 */
package com.lv.imanara.module.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.garvafen.R;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.MaBaasApiAppInfoResult;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.InfoData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

public class NewsActivity extends MAActivity {

    /**
     * Sent to GoogleAnalyticsUtil.sendScreen from onStart, so it is reported each time the screen
     * becomes visible, not only on creation.
     */
    private static final String SCREEN_NAME = "お知らせ一覧";

    /** ステート. */
    /** 画面の回転時用のステートキー. */
    private final String STATE_INFO_DATA_LIST = "STATE_INFO_DATA_LIST";
    /**
     * Only the row index goes into the Bundle under this key; the list itself is written through
     * SharedPreferencesUtil under STATE_INFO_DATA_LIST.
     */
    private final String STATE_RECYCLER_CURRENT = "STATE_RECYCLER_CURRENT";

        private NewsListRecyclerViewAdapter mNewsListRecyclerAdapter;

    /**
     * Null until the first successful load or restore; null and empty are treated alike and both
     * show the empty layout.
     */
    private ArrayList<InfoData> mInfoDataList;

    private LinearLayout mEmptyLayout;

    private View mProgressLayout;

    private RecyclerView mRecyclerView;

    /**
     * Row index written by the tap handler, onPause and onSaveInstanceState; it can be -1 when no
     * row qualifies, which scrollToFirstVisibleItemPosition skips.
     */
    private int mFirstVisibleItemPosition;

    /**
     * Holds the single pending list request; cleared before each new request in onResume and in
     * onDestroy, so disposed callbacks no longer run.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {

        // 画面View設定
        setContentView(R.layout.news_activity);

        // タイトルテキストの色
        setToolbarTitleTextColor();

        addTabBar();

        // ツールバーを追加する。
        Toolbar toolbar = (Toolbar)findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_news"));

        mProgressLayout = findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        mEmptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
        mEmptyLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        // Hidden until a load or restore finds no rows.
        mEmptyLayout.setVisibility(View.GONE);

        View emptyImageWrapperView = findViewById(R.id.empty_image_wrapper);
        emptyImageWrapperView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

        ImageView emptyImageView = (ImageView)findViewById(R.id.empty_image);
        emptyImageView.setImageResource(R.drawable.no_item_news);

        TextView emptyTitleTextView = (TextView)findViewById(R.id.empty_title);
        emptyTitleTextView.setText(LiteralManager.getInstance().getStr("label_news_list_non_item_tips"));
        emptyTitleTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        TextView emptyDescriptionTextView = (TextView)findViewById(R.id.empty_description);
        emptyDescriptionTextView.setText(LiteralManager.getInstance().getStr("label_news_list_non_item_description"));
        emptyDescriptionTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        // RecyclerViewAdapter
        mNewsListRecyclerAdapter = new NewsListRecyclerViewAdapter(mInfoDataList, new NewsListRecyclerViewAdapter.OnNewsListSelectedListener() {

            @Override
            public void onDetailButtonClick(InfoData infoData) {

                // 現在の位置を取得する。
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // Position taken at tap time; onPause then runs as the detail screen opens and
                // overwrites it with the first completely visible row.
                mFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // お知らせデータ選択号を保持する。
                User.getInstance().setSelectedNewsData(getApplicationContext(), infoData);
                // setSelectedNewsData must come before the transition below, because
                // NewsDetailActivity reads the chosen item back from User, not from the empty map.
                GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_NEWS_LIST_ITEM", infoData.getId());

                // 詳細画面に遷移する。
                new Logic(NewsActivity.this).transNewsDetail(new HashMap<String, String>());

            }
        });
        // RecyclerView（スクロール用）
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        // A vertical LinearLayoutManager is required: the position helpers cast getLayoutManager()
        // to LinearLayoutManager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(mNewsListRecyclerAdapter);

        // データが残っていないかチェックする（画面回転時用）
        if (savedInstanceState != null){

            // 残っていればロード処理
            hideProgressBar();

            // On recreation the list comes from the cache saved in onSaveInstanceState; onResume
            // still runs afterwards and fetches again, so this only fills the screen until that
            // result arrives.
            mInfoDataList = (ArrayList<InfoData>) SharedPreferencesUtil.loadCacheByEntity(STATE_INFO_DATA_LIST, new TypeToken<List<InfoData>>(){});
            if (mInfoDataList == null || mInfoDataList.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }

            // 現在の位置をセットする。
            setFirstVisibleItemPosition(savedInstanceState);

            // お知らせリストを設定する。
            mNewsListRecyclerAdapter.setInfoDataList(mInfoDataList);
            // setInfoDataList only swaps the reference, so the RecyclerView must be told to
            // rebind.
            mNewsListRecyclerAdapter.notifyDataSetChanged();

            // 位置を合わせる。
            scrollToFirstVisibleItemPosition();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // データを保持する。
        SharedPreferencesUtil.saveCacheByJson(STATE_INFO_DATA_LIST, mInfoDataList);

        // 現在の位置を保持する。
        setFirstVisibleItemPosition();

        // setFirstVisibleItemPosition() has just refreshed the field from the layout manager;
        // setFirstVisibleItemPosition(Bundle) reads it back on recreation.
        outState.putInt(STATE_RECYCLER_CURRENT, mFirstVisibleItemPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (compositeDisposable != null) {
            // clear() disposes the pending request but leaves the container usable, unlike
            // dispose().
            compositeDisposable.clear();
        }
    }

    private void showEmptyView() {
        // The null checks let these helpers run even when the layout fields were never assigned.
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

        // Shown before every request; each callback branch hides it again.
        showProgressBar();

        // 最終更新日時を取得する。
        DateTime dateTime = MADateTimeUtil.nowJSTDateTime();

        String lastUpdateDate = null;
        // The very first fetch sends null as lastUpdateDate; later fetches send the time stored by
        // the previous resume, and getLastUpdateDate is given the current time formatted as
        // yyyyMMddHHmmss.
        if (!PreferencesManager.getFirstInfoFlag()) {
            lastUpdateDate = PreferencesManager.getLastUpdateDate(MADateTimeUtil.convertToJSTyyyyMMddHHmmss(dateTime));   // 初回取得時はnullで取得
        }
        PreferencesManager.setFirstInfoFlag(false);
        // The new time is stored before the request runs, so it is kept even if the request fails.
        // Example: resumes at 10:00 and then at 10:05 send null and then the 10:00 value.
        PreferencesManager.setLastUpdateDate(MADateTimeUtil.convertToJSTyyyyMMddHHmmss(dateTime));                       // 現在日時を保存
        // Drops any earlier request still in flight so only the latest result can update the list.
        compositeDisposable.clear();
        final MaBaasApi2Client maBaasApi2Client = MaBaasApi2Util.createClient(this);
        // お知らせ一覧を取得する
        Disposable disposable = maBaasApi2Client.execAppInfo(lastUpdateDate, getWindowId(), getUserAgent()).subscribe(
        (MaBaasApiAppInfoResult result) -> {

            LogUtil.d(getClass().getName() + " onNext");

            // Only a result with stat "ok" replaces the list. Any other result leaves
            // mInfoDataList as it was and goes to checkApiFailure. The empty layout appears only
            // if there is nothing to show.
            if(result != null && "ok".equals(result.stat)) {
                mInfoDataList = (ArrayList<InfoData>)result.infoDataList;

                if (mInfoDataList == null || mInfoDataList.isEmpty()) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }

                // リスト変更通知
                mNewsListRecyclerAdapter.setInfoDataList(mInfoDataList);
                mNewsListRecyclerAdapter.notifyDataSetChanged();

            } else {
                // checkApiFailure gets the non-ok or null result; mInfoDataList keeps its previous
                // rows, so a failed refresh still shows the last list.
                maBaasApi2Client.checkApiFailure(result, NewsActivity.this, null);
                if (mInfoDataList == null || mInfoDataList.isEmpty()) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }

            LogUtil.d(getClass().getName() + " onCompleted");
            // Reached on both branches above, so the progress view is hidden for every delivered
            // result.
            hideProgressBar();
        },
        (Throwable e) -> {

            LogUtil.d(getClass().getName() + " onError: " + e.getMessage());
            hideProgressBar();
            if (mInfoDataList == null || mInfoDataList.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
            // No result object exists on this path, so checkApiFailure receives null.
            maBaasApi2Client.checkApiFailure(null, NewsActivity.this, null);
        });
        compositeDisposable.add(disposable);
    }

    @Override
    public void onPause() {
        super.onPause();

        // 現在の位置を保持する。
        setFirstVisibleItemPosition();
    }

    /**
     * スクロール位置を保持する。
     */
    private void setFirstVisibleItemPosition() {

        if (mRecyclerView == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // Returns -1 when no row is fully visible, for example on an empty list.
        mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

    }

    /**
     * 保存されたスクロール位置を読み込む。
     */
    private void setFirstVisibleItemPosition(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            return;
        }

        // getInt returns 0 when the key is missing, so a Bundle without it scrolls to the top.
        mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);

    }

    /**
     * スクロール位置を復帰する（画面回転時）。
     */
    private void scrollToFirstVisibleItemPosition() {
        // Negative values such as -1 skip scrolling and leave the list at its default top
        // position.
        if (mRecyclerView != null && mFirstVisibleItemPosition >= 0) {
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

}
