/*
 * Shows the user's favorite shops as a list, or an empty-state layout when none are registered.
 * onCreateCalled wires the views and a lifecycle-bound ShopInfoFetcher. Each onResume resets
 * visibility, then either runs startShopSearch or, with no favorites, shows the empty layout and
 * starts a permission-gated location lookup whose result goes to InductionAddFavorites in
 * onLocationFound. The fetch callback fills shopList and the adapter in the same order, so a
 * tapped row position indexes shopList directly. A blank footer sized from the map shortcut's
 * height plus margins is kept at the end of the list.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.CurrentLocationSender;
import com.lv.imanara.core.base.logic.InductionAddFavorites;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.OnItemSingleClickListener;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.logic.ShopInfoFetcher;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LayoutUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteShopListActivity extends MAActivity {

    /**
     * Sent as the analytics screen name each time the activity starts.
     */
    private static final String SCREEN_NAME = "お気に入り店舗";
    /**
     * These three values are in dp and are converted with LayoutUtil.dp2Px before use.
     */
    private static final int TRANS_MAP_TEXT_TOP_BOTTOM_MARGIN = 20;
    private static final int TRANS_MAP_TEXT_MIN_HEIGHT = 44;
    private static final int TRANS_MAP_TEXT_CORNER_RADIUS = 22;

    private ListView listView;
    private FavoriteShopCouponAdapter adapter;
    /**
     * Holds the same non-null shops, in the same order, as the adapter; ItemClick reads it by row
     * position.
     */
    private List<ShopInfo> shopList;
    private View progress;
    /**
     * Registered as a lifecycle observer in onCreateCalled and removed again in onDestroy.
     */
    private ShopInfoFetcher shopInfoFetcher;

    /**
     * 現在地通知コールバック用
     */
    private CurrentLocationSender mCurrentLocationSender;
    private InductionAddFavorites mInductionAddFavorites;

    //リストの最後のアイテムにどんなactityに移動できるリンクを
    private TextView transMapTextView;
    //フッターに表示させるView
    private View footerView;
    //お気に入り店舗を何も登録してない時のlayoutる
    private LinearLayout favoriteLayoutNonItem;

    /*
     * 画面の初期化
     */
    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        // XMLにあるui部品とjavaのプログラムを結びつける
        setContentView(R.layout.favorite_activity);
        addTabBar();
        this.setToolbarTitleTextColor();

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
        toolbar.setTitle(this.getStr("header_favorite"));
        View layout = findViewById(R.id.favorite_layout);
        layout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        // Must run before onResume, which toggles favoriteLayoutNonItem without a null check.
        initEmptyLayout();

        shopList = new ArrayList<ShopInfo>();
        progress = findViewById(R.id.progressbar_small);
        listView = (ListView) findViewById(R.id.favorite_list);
        listView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        listView.setDivider(new ColorDrawable(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
        // Divider is 0.67dp, converted to pixels for the current screen.
        listView.setDividerHeight(LayoutUtil.dp2Px(getApplicationContext(), 0.67));
        listView.setOnItemClickListener(new ItemClick());

        transMapTextView = (TextView) findViewById(R.id.favorite_trans_map);
        initTransMapTextView(transMapTextView);

        shopInfoFetcher = new ShopInfoFetcher(this);
        // The fetcher follows this activity's lifecycle from here on; startShopSearch relies on it
        // being set.
        getLifecycle().addObserver(shopInfoFetcher);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both are hidden first, and each branch below then sets its own visibility.
        listView.setVisibility(View.GONE);
        transMapTextView.setVisibility(View.GONE);
        //お気に入り店舗登録してますか
        if (User.getInstance().isRegisteringFavorites(this.getApplicationContext())) {
            listView.setVisibility(View.VISIBLE);
            transMapTextView.setVisibility(View.VISIBLE);
            //フッター追加
            addFooterView();
            favoriteLayoutNonItem.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            //登録しているお気に入り店舗のクーポンを検索
            this.startShopSearch();
        } else {
            listView.setVisibility(View.GONE);
            transMapTextView.setVisibility(View.GONE);
            favoriteLayoutNonItem.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            // お気に入りクーポンがない状態にする
            User.getInstance().setFavoriteShopCouponNum(0);
            //お気に入り登録を促すメッセージをだす
            showAddFavoriteDialog();
        }
    }

    /*
     * 店舗漁り
     */
    public void reload() {
        listView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        favoriteLayoutNonItem.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // Unlike onResume, this does not check whether any favorites are registered before
        // searching.
        this.startShopSearch();

    }

    private void showAddFavoriteDialog() { // 現在値を取得
        this.mCurrentLocationSender = new CurrentLocationSender(FavoriteShopListActivity.this);
        this.mCurrentLocationSender.setOnLocationFoundListener(this);

        // The flag comes from MAActivity. onPermitted sets it to true, so after one permitted run,
        // later calls return here after creating the location sender.
        if (mLocationPermissionDenied) {
            return;
        }
        mInductionAddFavorites = new InductionAddFavorites(this);

        requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                try {
                    mLocationPermissionDenied = true;
                    // From KITKAT on, the location mode setting decides. When it is off, the
                    // favorites dialog is shown with no location. Otherwise a lookup starts and
                    // its result arrives in onLocationFound.
                    if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                        int locationMode = Settings.Secure.getInt(getApplicationContext().getContentResolver(),
                                Settings.Secure.LOCATION_MODE);

                        if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                            mInductionAddFavorites.showInductionAddFavoritesDialog(null);
                        } else {
                            if (null != mCurrentLocationSender) {
                                mCurrentLocationSender.start();
                            }
                        }
                    } else {
                        // Older versions need both the GPS and network providers enabled to start
                        // the lookup; otherwise the dialog is shown without a location.
                        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            if (null != mCurrentLocationSender) {
                                mCurrentLocationSender.start();
                            }
                        } else {
                            if (null != mInductionAddFavorites) {
                                mInductionAddFavorites.showInductionAddFavoritesDialog(null);
                            }
                        }
                    }
                } catch (Settings.SettingNotFoundException e) {
                    LogUtil.d("onPermitted: " + e);
                }
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @Override
    public void onLocationFound(Location location) {
        LogUtil.d("MAActivity onLocationFound favorite");
        mInductionAddFavorites = new InductionAddFavorites(this);
        mInductionAddFavorites.searchShopsCustum(location);
    }

    /*
     * 画面が非表示になった際の処理
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(getClass().getSimpleName(), "onPause called");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shopInfoFetcher != null) {
            getLifecycle().removeObserver(shopInfoFetcher);
        }
    }

    /**
     * 「マップへ遷移」TextView初期化
     *
     * @param transMap
     */
    private void initTransMapTextView(TextView transMap) {
        // Used for both the list shortcut and the empty-layout shortcut. When the favorite module
        // setting is absent or show_shortcut_to_map is false, the view keeps its inflated text and
        // gets no click listener.
        ModuleSettingData setting = ModuleSettingManager.getInstance().getModuleSetting("favorite");
        if (null != setting && setting.getBoolean("show_shortcut_to_map")) {
            transMap.setText(getStr("label_favorite_shortcut_to_map"));
            transMap.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
            setTransMapBackground(transMap);

            transMap.setOnClickListener(view -> {
                // Opens the map screen with an empty parameter map.
                new Logic(FavoriteShopListActivity.this).transMap(new HashMap<>());
            });
        }
    }

    /**
     * 「マップへ遷移」TextViewのBackground設定
     *
     * @param transMap
     */
    private void setTransMapBackground(TextView transMap) {
        // Draw角丸
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // 22dp is half of TRANS_MAP_TEXT_MIN_HEIGHT (44dp), so at that minimum height both ends
        // are full semicircles.
        backgroundDrawable.setCornerRadius(
                LayoutUtil.dp2Px(getApplicationContext(), TRANS_MAP_TEXT_CORNER_RADIUS));
        backgroundDrawable.setColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));

        // Selector
        StateListDrawable backgroundSelector = new StateListDrawable();
        // An empty state set matches every state, so the same rounded background shows whether or
        // not the view is pressed.
        backgroundSelector.addState(new int[]{}, backgroundDrawable);

        transMap.setBackground(backgroundSelector);
    }

    private void addFooterView() {
        if (null == listView) {
            return;
        }

        // Removes the earlier footer only if one exists, so repeated calls from onResume and from
        // each successful search never stack footers.
        if (null != footerView && 0 < listView.getFooterViewsCount()) {
            listView.removeFooterView(footerView);
        }

        footerView = new FrameLayout(getApplicationContext());
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, getFooterHeightPx()));
        // Added with no data and as not selectable.
        listView.addFooterView(footerView, null, false);
    }

    /**
     * フッターエリアの高さ取得
     *
     * @return
     */
    private int getFooterHeightPx() {
        // Example at density 2: the 20dp margin is 40px, so verticalMarginPx is 80, and marginPx
        // is 88 + 80 = 168. If the shortcut measures 100px, the result is 180px.
        int verticalMarginPx = 2 * LayoutUtil.dp2Px(getApplicationContext(), TRANS_MAP_TEXT_TOP_BOTTOM_MARGIN);
        int marginPx = LayoutUtil.dp2Px(getApplicationContext(), TRANS_MAP_TEXT_MIN_HEIGHT) + verticalMarginPx;
        if (null == transMapTextView) {
            // マップへ遷移の高さが定まっていない場合は最小の高さを返す
            return marginPx;
        }
        int transMapTextViewPx = transMapTextView.getMeasuredHeight();
        // Before the first layout pass the measured height is 0, so the 44dp minimum is used
        // instead.
        if (0 >= transMapTextViewPx) {
            // マップへ遷移が０以下の場合の安全策
            return marginPx;
        }
        return (verticalMarginPx + transMapTextViewPx);
    }

    /**
     * お気に入り店舗未登録時のレイアウト初期化
     */
    private void initEmptyLayout() {
        favoriteLayoutNonItem = (LinearLayout) findViewById(R.id.favorite_layout_empty);
        favoriteLayoutNonItem.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        TextView nonItemTipsTextView = (TextView) findViewById(R.id.favorite_non_item_tips);
        nonItemTipsTextView.setText(this.getStr("label_favorite_non_item_tips"));
        nonItemTipsTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        TextView nonItemDescTextView = (TextView) findViewById(R.id.favorite_non_item_description);
        nonItemDescTextView.setText(this.getStr("label_favorite_non_item_description"));
        nonItemDescTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        TextView nonItemTransMap = (TextView) findViewById(R.id.favorite_non_item_trans_map);
        // The empty layout has its own map shortcut, set up under the same module setting as the
        // list's shortcut.
        initTransMapTextView(nonItemTransMap);
    }

    /**
     * ユーザの登録してるお気に入りコードからクーポンを検索しにいく
     */
    private void startShopSearch() {
        LogUtil.e("店舗のクーポンを検索する");
        // A new adapter for each search drops the rows from any earlier search before the fetch
        // returns.
        this.adapter = new FavoriteShopCouponAdapter(this);
        listView.setAdapter(adapter);
        // The callback clears both lists first, then handles three cases: success with no shops,
        // success with shops, and failure.
        shopInfoFetcher.fetchShopList(User.getInstance().getFavoriteList(this), (shopInfoList, isSuccess, extra) -> {
            shopList.clear();
            adapter.clear();
            if (isSuccess) {
                // A successful fetch with a null or empty result is treated like having no
                // favorites and shows the empty layout.
                if (shopInfoList == null || shopInfoList.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    transMapTextView.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    favoriteLayoutNonItem.setVisibility(View.VISIBLE);
                } else {
                    for (ShopInfo shopInfo : shopInfoList) {
                        if (shopInfo != null) {
                            // Null entries are skipped, so shopList and the adapter stay aligned.
                            // Distance is computed from the location stored on the User singleton.
                            shopInfo.calculateDistance(
                                    User.getInstance().getCurrentLocation().getLatToDouble(),
                                    User.getInstance().getCurrentLocation().getLonToDouble());
                            shopList.add(shopInfo);
                            adapter.add(shopInfo);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    transMapTextView.setVisibility(View.VISIBLE);
                    // Re-added after the data arrives, so its height can use the shortcut's
                    // measured height once it is visible.
                    addFooterView();
                    progress.setVisibility(View.GONE);
                }
            } else {
                // On failure the list is hidden but the shortcut stays visible, and the empty
                // layout keeps whatever state it had.
                listView.setVisibility(View.GONE);
                transMapTextView.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        });
    }

    /*
     * リスト押された時
     */
    private class ItemClick extends OnItemSingleClickListener {
        @Override
        public void onItemSingleClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The list has no header rows and shopList matches the adapter order, so position
            // indexes shopList directly.
            ShopInfo info = shopList.get(position);
            GoogleAnalyticsUtil.send(
                    getApplicationContext(),
                    "TAPPED_FAVORITE_LIST_ITEM",
                    info.getMaShopId());
            // The chosen shop is stored on the User singleton; the intent itself carries only
            // RESPONSE=1.
            User.getInstance().setSelectedShopEntity(FavoriteShopListActivity.this, info);
            this.startShopDetailHtmlActivity();
        }

        private void startShopDetailHtmlActivity() {
            Intent intent = new Intent(getApplicationContext(), ShopDetailHtmlActivity.class);
            intent.putExtra("RESPONSE", 1);
            // Request code 0; this activity does not override onActivityResult.
            startActivityForResult(intent, 0);
        }
    }

}
