/*
 * Lists shops fetched through ShopInfoFetcher, optionally filtered by a benefit ID and type taken
 * from the launching intent. Every resume clears the list, shows the progress bar and starts a
 * fetch. The fetch callback either fills the list and a new adapter, or shows the empty-state
 * layout. Tapping a row stores that shop as the User's selected shop and opens
 * ShopDetailHtmlActivity, which reads the selection from User rather than from intent extras.
 * mShopList and the adapter are filled in the same order, so a row position indexes mShopList
 * directly.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.ShopInfoFetcher;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LayoutUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.LVLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 店舗一覧のActivityクラス<br>
 */
public class ShopListActivity extends MAActivity {

    /**
     * Optional extras read in onCreateCalled. When they are missing the fields stay null, and null
     * is passed on to the fetcher.
     */
    public static final String EXTRA_KEY_BENEFIT_ID = "EXTRA_KEY_BENEFIT_ID";
    public static final String EXTRA_KEY_BENEFIT_TYPE = "EXTRA_KEY_BENEFIT_TYPE";

    // 画面名
    private static final String SCREEN_NAME = "店舗検索";

    // 店舗リスト
    private List<ShopInfo> mShopList;
    // ListView
    private ListView mListView;

    private String mBenefitId;
    private String mBenefitType;

    private LinearLayout mFavoriteLayout;
    private LinearLayout mNoItemLayout;
    private ProgressBar mProgress;

    private FavoriteShopCouponAdapter mFavoriteShopCouponAdapter;

    private ShopInfoFetcher shopInfoFetcher;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        // The layout must be set first, because everything below looks up views in it.
        setContentView(R.layout.shop_list_activity);
        addTabBar();

        // ToolBarのテキストカラー設定
        setToolbarTitleTextColor();
        // ラベル設定
        initLabel();

        final Intent intent = getIntent();

        // Without an intent, both benefit fields stay null and the search is unfiltered by
        // benefit.
        if (intent != null) {
            mBenefitId = intent.getStringExtra(EXTRA_KEY_BENEFIT_ID);
            mBenefitType = intent.getStringExtra(EXTRA_KEY_BENEFIT_TYPE);
        }

        // Contet の背景色
        View contentBackView = findViewById(R.id.shop_list_content);
        if (contentBackView != null) {
            contentBackView.setBackgroundColor(CoreUtil
                    .createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        }

        // リスト初期化
        mShopList = new ArrayList<>();

        mFavoriteLayout = (LinearLayout) findViewById(R.id.favorite_layout);
        mNoItemLayout = (LinearLayout) findViewById(R.id.favorite_layout2);
        mProgress = (ProgressBar) findViewById(R.id.progressbar_small);

        // ListView 設定
        mListView = (ListView) findViewById(R.id.favorite_list);
        mListView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        // ListView セパレータ設定
        mListView.setDivider(new ColorDrawable(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
        mListView.setDividerHeight(LayoutUtil.dp2Px(getApplicationContext(), 0.67));

        // position is used as an index into mShopList. This works because handleFavoriteChecker
        // adds the same non-null shops, in the same order, to both the list and the adapter.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // リストのアイテムをクリックした際の処理

            // クリックされた店舗を取得
            final ShopInfo shopEntity = mShopList.get(position);

            // 店舗タップイベント送信
            GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_SHOP_LIST_ITEM", shopEntity.getMaShopId());

            // ユーザが選択した店舗情報を設定
            User.getInstance().setSelectedShopEntity(ShopListActivity.this, shopEntity);

            // 店舗詳細画面へ移動
            final Intent shopDetailIntent = new Intent(ShopListActivity.this, ShopDetailHtmlActivity.class);
            // No extras are attached because the detail screen reads the shop that was just stored
            // in User.
            startActivityForResult(shopDetailIntent, 0);
        });

        // 店舗がない場合のView Style 設定
        findViewById(R.id.no_item_image_wrapper).setBackgroundColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

        // The fetcher is registered as a lifecycle observer here and removed in onDestroy.
        shopInfoFetcher = new ShopInfoFetcher(this);
        getLifecycle().addObserver(shopInfoFetcher);
    }

    /**
     * ラベル設定
     */
    private void initLabel() {

        // Labels come from getStr keys, not from string resources.
        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        toolBar.setTitle(getStr("header_shop_list_title"));

        TextView descriptionView = (TextView) findViewById(R.id.favorite_non_item_tips);
        descriptionView.setText(getStr("label_shop_list_non_item_tips"));

        TextView textView = (TextView) findViewById(R.id.favorite_non_item_description);
        textView.setText(getStr("label_shop_list_non_item_description"));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Screen Hit collection
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        // The search runs on every resume, so the list is rebuilt when the user returns from the
        // detail screen.
        super.onResume();
        // リスト描画処理
        startShopSearch(mBenefitId, mBenefitType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(shopInfoFetcher);
    }


    /**
     * 店舗を検索して描画する
     */
    private void startShopSearch(String benefitId, String benefitType) {

        // While a fetch is pending, the list is hidden, the progress bar shows, and the container
        // layout is visible with the empty-state layout hidden.
        mListView.setVisibility(View.GONE);

        mFavoriteLayout.setVisibility(View.VISIBLE);
        mNoItemLayout.setVisibility(View.GONE);

        mProgress.setVisibility(View.VISIBLE);

        LogUtil.e("店舗のクーポンを検索する");

        // リスト初期化
        mShopList.clear();
        // A fresh adapter and a cleared mShopList stop shops from being added twice across
        // repeated resumes.
        mFavoriteShopCouponAdapter = new FavoriteShopCouponAdapter(ShopListActivity.this);
        // Favorite IDs are read once, before the fetch, and handed to the callback through the
        // lambda.
        final List<String> favoriteIds = User.getInstance().getFavoriteList(getApplicationContext());
        if(shopInfoFetcher == null) {
            return;
        }
        // The location and the numeric and filter arguments are null or 0, and only the benefit ID
        // and type vary. The callback's cache flag and expiry time are forwarded but not used by
        // the handler.
        shopInfoFetcher.fetchShopList(
                (LVLocation) null,
                0,
                null,
                0,
                0,
                benefitId,
                benefitType,
                null,
                null,
                true, // useCache
                0, // Cacheの有効期間
                false, // isRefresh
                (shopList, isFromCache, expiredTime) -> handleFavoriteChecker(shopList, isFromCache, expiredTime, favoriteIds)
        );
    }

    /**
     * 取得した店舗リストを表示する
     *
     * @param list           店舗リスト
     * @param favoriteIdList お気に入り一覧
     */
    private void handleFavoriteChecker(final List<ShopInfo> list,
                                       final boolean isFromServer,
                                       final long expiredTime,
                                       final List<String> favoriteIdList) {

        // The progress bar is hidden whatever the outcome, including an empty result.
        mProgress.setVisibility(View.GONE);

        // 店舗が1件も取得できなかった状態
        if (null == list || list.size() == 0) {
            // A null or empty list swaps the container for the empty-state layout and leaves the
            // list hidden.
            mFavoriteLayout.setVisibility(View.GONE);
            mNoItemLayout.setVisibility(View.VISIBLE);
            return;
        }

        // 表示するlistを作成
        for (final ShopInfo shopEntity : list) {
            // Null entries are skipped for both collections together, so positions stay aligned.
            if (shopEntity != null ) {
                mShopList.add(shopEntity);
                mFavoriteShopCouponAdapter.add(shopEntity);
            }
        }

        // ListView へ店舗をセット
        mListView.setAdapter(mFavoriteShopCouponAdapter);

        // 背景色設定
        int countFavorite = favoriteIdList.size();
        // The dark background is applied only when at least one favorite ID exists. Otherwise the
        // layout keeps its current background.
        if (countFavorite > 0) {
            mFavoriteLayout.setBackgroundColor(CoreUtil
                    .createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        }

        // ListView 描画
        mListView.setVisibility(View.VISIBLE);
    }

}
