/*
 * Hosts the user's downloaded coupons in a ViewPager whose tabs come from MyCouponPagerAdapter. On
 * first creation it picks the starting tab; on re-creation it restores the adapter state and the
 * saved page. It serves as the interaction listener for both the shop and the common coupon list
 * fragments. A shop coupon is stored on the User singleton and opens ShopCouponHtmlActivity. A
 * common coupon opens a CommonCouponDetailDialog whose update callback refreshes the tab bar
 * badges and notifies every registered CommonCouponsUpdatedListener.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.coupon.common.CommonCouponDetailDialog;
import com.lv.imanara.module.coupon.common.CommonCouponDownloadedListFragment;
import com.lv.imanara.module.coupon.common.CommonCouponUtils;

import java.util.ArrayList;

/**
 * クーポン一覧画面
 */
public class MyCouponActivity extends MAActivity implements
        ShopCouponDownloadedListFragment.CouponListFragmentInteractionListener,
        CommonCouponDownloadedListFragment.DownloadedCommonCouponListFragmentInteractionListener {

    /**
     * Sent as the analytics screen name each time the activity starts.
     */
    private static final String SCREEN_NAME = "マイクーポン一覧";
    /**
     * 一覧(!内のクーポン一覧画面のタブの状態)ステート保存用のキー
     */
    private static final String STATE_COUPON_SECTIONS_PAGER_ADAPTER = "STATE_COUPON_SECTIONS_PAGER_ADAPTER";

    private static final String STATE_VIEWPAGER_CURRENT = "STATE_VIEWPAGER_CURRENT";


    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    /**
     * 各タブのフラグメントを提供するアダプタ
     */
    private MyCouponPagerAdapter mMyCouponPagerAdapter;

    private CommonCouponDetailDialog mCommonCouponDetailDialog;

    /**
     * Updated in onPause and on restore, and written out by onSaveInstanceState.
     */
    private int mViewPagerCurrent;

    /**
     * クーポン一覧更新リスナー
     * 共通クーポン利用時処理リスナー
     */
    public interface CommonCouponsUpdatedListener {
        void onUpdated();
    }

    /**
     * Notified after the common coupon detail dialog reports an update. List fragments add
     * themselves on attach and remove themselves on detach.
     */
    private final ArrayList<CommonCouponsUpdatedListener> mCommonCouponsUpdatedListeners =
            new ArrayList<>();

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_coupon_card);
        LogUtil.d("MyCouponActivity onCreateCalled");

        addTabBar();
        this.setToolbarTitleTextColor();
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
        toolbar.setTitle(this.getStr("header_my_coupon"));

        ModuleSettingManager.getInstance().getLimitCoupon();

        ModuleSettingData cmonCpnSetting = ModuleSettingManager.getInstance().getCommonCouponList();

        mMyCouponPagerAdapter = new MyCouponPagerAdapter(getSupportFragmentManager());

        // 各タブの生成
        // タブのスライドで切り替え可能にするための処理（PagerAdapterを設定）
        mViewPager = findViewById(R.id.container);
        mViewPager.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mViewPager.setAdapter(mMyCouponPagerAdapter);

        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        tabs.setTabTextColors(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT_SUB),
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        tabs.setSelectedTabIndicatorColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        // The tab strip takes its tabs from the pager adapter, so it must come after setAdapter.
        tabs.setupWithViewPager(mViewPager);

        if (savedInstanceState == null) {
            // With other than two tabs, the strip is hidden and the toolbar's scroll flags are
            // cleared so it no longer scrolls, then page 0 is shown.
            if (mMyCouponPagerAdapter.getCount() != 2) {
                // クーポンタブが2種類以外の場合
                findViewById(R.id.tabs).setVisibility(View.GONE);
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                params.setScrollFlags(0);
                mViewPager.setCurrentItem(0);
            } else {
                // 共通クーポンがアクティブな場合は共通クーポンタブを，そうでない場合はショップクーポンタブを表示
                if (cmonCpnSetting.getUse() &&
                        CommonCouponUtils.existsActiveCouponsInRepository()) {
                    mViewPager.setCurrentItem(1);
                } else if (User.getInstance().isDLCoupon()) {
                    mViewPager.setCurrentItem(0);
                }
            }
        } else {
            LogUtil.d("MyCouponActivity onCreateCalled savedInstanceState not null");
            if (mMyCouponPagerAdapter.getCount() != 2) {
                // クーポンタブが2種類以外の場合
                findViewById(R.id.tabs).setVisibility(View.GONE);
                ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(0);
            }
            // Restores the fragment state saved under this key, then returns to the page saved in
            // onSaveInstanceState.
            Parcelable myCouponSectionsPagerAdapterState = savedInstanceState.
                    getParcelable(STATE_COUPON_SECTIONS_PAGER_ADAPTER);
            mMyCouponPagerAdapter.restoreState(myCouponSectionsPagerAdapterState, getClassLoader());
            mViewPagerCurrent = savedInstanceState.getInt(STATE_VIEWPAGER_CURRENT);
            mViewPager.setCurrentItem(mViewPagerCurrent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.d("MyCouponActivity onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // The adapter state is saved only when the adapter exists; the page index is always
        // written.
        if (mMyCouponPagerAdapter != null) {
            outState.putParcelable(STATE_COUPON_SECTIONS_PAGER_ADAPTER, mMyCouponPagerAdapter.saveState());
        }
        outState.putInt(STATE_VIEWPAGER_CURRENT, mViewPagerCurrent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Captures the visible page so that onSaveInstanceState can store it.
        mViewPagerCurrent = mViewPager.getCurrentItem();
    }

    @Override
    protected void onStart() {
        super.onStart();

        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onReloadContents() {
        super.onReloadContents();

        // Replaces the adapter with a new one; unlike onCreateCalled, no starting tab is chosen
        // here.
        mMyCouponPagerAdapter = new MyCouponPagerAdapter(getSupportFragmentManager());
        // 各タブの生成
        // タブのスライドで切り替え可能にするための処理（PagerAdapterを設定）
        mViewPager = findViewById(R.id.container);
        mViewPager.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mViewPager.setAdapter(mMyCouponPagerAdapter);
    }

    // 共通クーポンリスト
    @Override
    public void onSeeDetail(CommonCoupon item) {
        // The analytics label joins type and id with an underscore; for example, type A and id 12
        // give A_12.
        GoogleAnalyticsUtil.send(getApplicationContext(),
                "TAPPED_C_COUPON_LIST_ITEM",
                item.couponType + "_" + item.commonCouponId);
        showCouponDetailDialog(this, item);
    }

    private void showCouponDetailDialog(MAActivity activity, CommonCoupon commonCoupon) {
        // Any open detail dialog is dismissed first, so at most one is showing.
        if (null != mCommonCouponDetailDialog) {
            mCommonCouponDetailDialog.dismiss();
        }
        mCommonCouponDetailDialog = new CommonCouponDetailDialog(activity, commonCoupon, () -> {
            // After an update, badges are refreshed, then each registered list listener is told to
            // reload.
            activity.tabBarController.refreshAllTabBarBadge();
            for (CommonCouponsUpdatedListener l : mCommonCouponsUpdatedListeners) {
                l.onUpdated();
            }
        });
        mCommonCouponDetailDialog.show();
    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice.
     */
    public void addCouponsUpdatedListener(CommonCouponsUpdatedListener l) {
        mCommonCouponsUpdatedListeners.add(l);
    }

    /**
     * Removes only the first matching entry.
     */
    public void removeCouponsUpdatedListener(CommonCouponsUpdatedListener l) {
        mCommonCouponsUpdatedListeners.remove(l);
    }

    // ショップクーポンリスト
    @Override
    public void onSeeDetail(Shop shopCoupon) {
        // 選択されたdownloadedShopCouponをセット
        User.getInstance().setSelectedDownloadedCoupon(getApplicationContext(), shopCoupon);
        // DLしたクーポンの詳細画面に遷移
        Intent intent = new Intent(this, ShopCouponHtmlActivity.class);
        // RESPONSE=1 is the only extra; the coupon itself is passed through the User singleton set
        // above.
        intent.putExtra("RESPONSE", 1);
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }

}
