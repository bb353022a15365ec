/*
 * Shows common coupons as category tabs in a ViewPager, with the data held by the shared
 * CommonCouponRepository and the pages built by CommonCouponPagerAdapter. onCreateCalled wires the
 * pager and tabs and reads pending push identifiers from the intent or saved state. onResume
 * refreshes the repository only when its coupon list is empty, then rebuilds the adapter, picks a
 * starting category and may open the detail dialog for the pushed coupon. List fragments call
 * onSeeDetail or onLoaded to open the dialog and register CouponsUpdatedListeners. Those listeners
 * are notified, along with the tab badges, when the dialog reports a change.
 */
package com.lv.imanara.module.coupon.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garvafen.R;
import com.lv.imanara.analytics.amplitude.CouponDeliveryType;
import com.lv.imanara.analytics.amplitude.ShowCouponListTabEventSender;
import com.lv.imanara.analytics.amplitude.TapCouponDetailEventSender;
import com.lv.imanara.core.base.logic.CommonCouponViewIncSender;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import java.util.ArrayList;
import java.util.List;

public class CommonCouponActivity extends MAActivity
        implements CommonCouponListFragment.CommonCouponListFragmentInteractionListener,
        CommonCouponDownloadedListFragment.DownloadedCommonCouponListFragmentInteractionListener,
        TabLayout.OnTabSelectedListener {

    /**
     * Intent extra keys read in onCreateCalled on a fresh start; they identify a coupon whose
     * detail dialog should open once coupons are loaded.
     */
    public final static String KEY_NAME_COMMON_COUPON_ID = "common_coupon_id";
    public final static String KEY_NAME_COMMON_COUPON_TYPE = "coupon_type";
    public final static String KEY_NAME_COMMON_COUPON_EXCHANGE_ID = "exchangeId";


    /**
     * Bundle keys for pager adapter state, the current page and the pending push identifiers,
     * written in onSaveInstanceState and read back in onCreateCalled.
     */
    private final static String STATE_SECTIONS_PAGER_ADAPTER = "STATE_SECTIONS_PAGER_ADAPTER";
    private final static String STATE_VIEWPAGER_CURRENT = "STATE_VIEWPAGER_CURRENT";
    private final static String STATE_DETAIL_DIALOG_COUPON_ID = "STATE_DETAIL_DIALOG_COUPON_ID";
    private final static String STATE_DETAIL_DIALOG_COUPON_TYPE = "STATE_DETAIL_DIALOG_COUPON_TYPE";
    private final static String STATE_DETAIL_DIALOG_COUPON_EXCHANGE_ID = "STATE_DETAIL_DIALOG_COUPON_EXCHANGE_ID";

    /**
     * Screen name sent to Google Analytics on every onStart.
     */
    private final static String SCREEN_NAME = "共通クーポン一覧";

    /**
     * Notified from the detail dialog's update callback, so registered list fragments can reload
     * their coupons; an ArrayList, so a listener added twice is called twice.
     */
    private final ArrayList<CouponsUpdatedListener> mCouponsUpdatedListeners = new ArrayList<>();

    private CommonCouponPagerAdapter mCommonCouponPagerAdapter;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private List<CommonCouponCategory> mCommonCouponCategoryList;
    private CommonCouponDetailDialog mCommonCouponDetailDialog;

    private CommonCouponViewIncSender viewIncSender;

    /**
     * Last known page index, cached in onPause and used by onSaveInstanceState when the pager is
     * null.
     */
    private int mViewPagerCurrent;

    /**
     * Pending push target. It is null when an extra is missing, "" when cleared, and is only acted
     * on when both id and type are non-empty.
     */
    private String mCouponIdFromPushNotification = null;
    private String mCouponTypeFromPushNotification = null;
    private String mExchangeIdFromPushNotification = null;

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {

        setContentView(R.layout.activity_coupon_card);
        LogUtil.d("CommonCouponActivity onCreateCalled");

        // タブバーを追加する
        addTabBar();

        setToolbarTitleTextColor();
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_common_coupon_list_title"));

        CommonCouponRepository repo = CommonCouponRepository.getInstance();
        // The repository observes this activity's lifecycle; onDestroy removes it again so the
        // singleton does not keep watching a dead activity.
        getLifecycle().addObserver(repo);
        repo.clear();

        // Create the adapter that will return a fragment for each category.
        mCommonCouponPagerAdapter = new CommonCouponPagerAdapter(getSupportFragmentManager(), repo.getCategoryList());
        // Only this initial adapter is marked connected; the one rebuilt after a refresh in
        // onResume is set to false.
        mCommonCouponPagerAdapter.setConnected(true);

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mViewPager.setAdapter(mCommonCouponPagerAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        tabLayout.setTabTextColors(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT_SUB), CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        tabLayout.setSelectedTabIndicatorColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setupWithViewPager(mViewPager);

        if (savedInstanceState != null) {
            LogUtil.d("CommonCouponActivity onCreateCalled savedInstanceState not null");
            // On recreation the adapter's saved state, page index and still-pending push
            // identifiers come back, so showDialogFromGCM can act on them after the next refresh
            // or load.
            mCommonCouponPagerAdapter.restoreState(savedInstanceState.getParcelable(STATE_SECTIONS_PAGER_ADAPTER), getClassLoader());
            mViewPagerCurrent = savedInstanceState.getInt(STATE_VIEWPAGER_CURRENT);
            mCouponIdFromPushNotification = savedInstanceState.getString(STATE_DETAIL_DIALOG_COUPON_ID);
            mCouponTypeFromPushNotification = savedInstanceState.getString(STATE_DETAIL_DIALOG_COUPON_TYPE);
            mExchangeIdFromPushNotification = savedInstanceState.getString(STATE_DETAIL_DIALOG_COUPON_EXCHANGE_ID);
        } else {
            // 0ページ目を表示する
            mViewPagerCurrent = 0;

            //プッシュ通知上をタップしたことで起動した場合
            Intent intent = getIntent();
            // With no intent the identifiers become "", which showDialogFromGCM treats as nothing
            // to open.
            if (intent == null) {
                mCouponIdFromPushNotification = "";
                mCouponTypeFromPushNotification = "";
                mExchangeIdFromPushNotification = "";
            } else {
                mCouponIdFromPushNotification = intent.getStringExtra(KEY_NAME_COMMON_COUPON_ID);
                mCouponTypeFromPushNotification = intent.getStringExtra(KEY_NAME_COMMON_COUPON_TYPE);
                mExchangeIdFromPushNotification = intent.getStringExtra(KEY_NAME_COMMON_COUPON_EXCHANGE_ID);
            }
        }

        // This logs the pager's item before the next line moves it, not mViewPagerCurrent.
        LogUtil.d("CommonCouponActivity onCreateCalled mViewPagerCurrent:" + mViewPager.getCurrentItem());
        // On a fresh start this is page 0; a refresh in onResume later overrides it with
        // getCategoryIndex.
        mViewPager.setCurrentItem(mViewPagerCurrent);

        // Must exist before any detail dialog opens, because showCouponDetailDialog reports each
        // coupon view through it.
        viewIncSender = new CommonCouponViewIncSender(this);
        getLifecycle().addObserver(viewIncSender);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.d("CommonCouponActivity onSaveInstanceState");

        super.onSaveInstanceState(outState);

        // The live pager position wins; the cached value covers a call made before the pager
        // exists.
        if (mViewPager != null) {
            outState.putInt(STATE_VIEWPAGER_CURRENT, mViewPager.getCurrentItem());
        } else {
            outState.putInt(STATE_VIEWPAGER_CURRENT, mViewPagerCurrent);
        }

        if (mCommonCouponPagerAdapter != null) {
            outState.putParcelable(STATE_SECTIONS_PAGER_ADAPTER, mCommonCouponPagerAdapter.saveState());
        }

        // The push identifiers stay saved until a dialog dismissal clears them, so a pending
        // coupon survives recreation.
        outState.putString(STATE_DETAIL_DIALOG_COUPON_ID, mCouponIdFromPushNotification);
        outState.putString(STATE_DETAIL_DIALOG_COUPON_TYPE, mCouponTypeFromPushNotification);
        outState.putString(STATE_DETAIL_DIALOG_COUPON_EXCHANGE_ID, mExchangeIdFromPushNotification);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the detail dialog is open and the brightness-on-show option is on, leaving the screen
        // restores the user's own brightness setting.
        if (mCommonCouponDetailDialog != null
                && mCommonCouponDetailDialog.isShowing()
                && CommonCouponUtils.isIncreaseBrightnessOnDialogShow()) {
            CoreUtil.backToUserSetBrightness();
        }
        if (mViewPager != null) {
            mViewPagerCurrent = mViewPager.getCurrentItem();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh only when the repository has no coupons; otherwise existing pages are simply
        // told to re-read their data.
        if (CommonCouponRepository.getInstance().getCommonCouponList().size() == 0) {
            // The callback rebuilds the adapter from the refreshed categories, re-registers the
            // tab listener, selects the starting category and may open the pushed coupon's dialog;
            // isOpenCouponDetail decides the dialog step.
            CommonCouponRepository.getInstance().executeRefresh(this, isOpenCouponDetail -> {
                // Create the adapter that will return a fragment for each category.
                mCommonCouponPagerAdapter = new CommonCouponPagerAdapter(getSupportFragmentManager(), CommonCouponRepository.getInstance().getCategoryList());
                mViewPager.setAdapter(mCommonCouponPagerAdapter);
                mCommonCouponPagerAdapter.destroyAllItem(mViewPager);
                mCommonCouponPagerAdapter.setConnected(false);

                mCommonCouponCategoryList = CommonCouponRepository.getInstance().getCategoryList();

                mCommonCouponPagerAdapter.setCommonCouponCategoryList(mCommonCouponCategoryList);
                //カテゴリータブの選択リスナーを設定
                setOnTabSelectedListener(tabLayout);

                mCommonCouponPagerAdapter.notifyDataSetChanged();
                // Example: category ids "-1","3","0" give index 1, the first non "-1" entry.
                int categoryIndex = getCategoryIndex(mCommonCouponCategoryList);
                mViewPagerCurrent = categoryIndex;
                mViewPager.setCurrentItem(mViewPagerCurrent);

                if (isOpenCouponDetail) {
                    showDialogFromGCM(CommonCouponRepository.getInstance().getCommonCouponListForView());
                }
                // Badges are refreshed after every completed refresh, whether or not a dialog
                // opened.
                tabBarController.refreshAllTabBarBadge();
            });
        } else if (mCommonCouponPagerAdapter != null) {
            mCommonCouponPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewIncSender != null) {
            getLifecycle().removeObserver(viewIncSender);
        }
        getLifecycle().removeObserver(CommonCouponRepository.getInstance());
    }

    /**
     * Returns the first index whose id is "0" or anything other than "-1", since both branches
     * return the same i. An empty list, or one where every id is "-1", yields 0. A null id counts
     * as "not -1" and is returned.
     */
    private int getCategoryIndex(List<CommonCouponCategory> categories) {
        for (int i = 0; i < categories.size(); i++) {
            CommonCouponCategory category = categories.get(i);
            if ("0".equals(category.getId())) {
                return i;
            } else if (!"-1".equals(category.getId())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onReloadContents() {
        // Rebuilds the adapter from the repository's current categories and rebinds the pager; the
        // tab listener and page index are left as they are.
        super.onReloadContents();

        // Create the adapter that will return a fragment for each category.
        mCommonCouponPagerAdapter = new CommonCouponPagerAdapter(getSupportFragmentManager(), CommonCouponRepository.getInstance().getCategoryList());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mViewPager.setAdapter(mCommonCouponPagerAdapter);
    }

    @Override
    public void onSeeDetail(CommonCoupon mItem) {
        // Event label is couponType and id joined by "_", e.g. type "1" and id "45" give "1_45".
        GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_C_COUPON_LIST_ITEM", mItem.couponType + "_" + mItem.commonCouponId);
        showCouponDetailDialog(this, mItem);
    }

    @Override
    public void onLoaded(ArrayList<CommonCoupon> commonCouponList) {
        // push notification の内容に従って、共通クーポン詳細ダイアログを表示
        showDialogFromGCM(commonCouponList);
    }

    //共通クーポン
    private void showCouponDetailDialog(MAActivity activity, CommonCoupon coupon) {
        // Only one dialog is kept; dismissing the old one also fires its dismiss listener, which
        // clears the push identifiers.
        if (mCommonCouponDetailDialog != null) {
            mCommonCouponDetailDialog.dismiss();
        }
        new TapCouponDetailEventSender().sendEvent(coupon.commonCouponTitle, coupon.categoryName, coupon.commonCouponId, CouponDeliveryType.from(coupon.couponType));
        viewIncSender.sendCouponView(coupon);
        // The dialog's update callback refreshes tab badges and notifies each registered list so
        // they reload.
        mCommonCouponDetailDialog = new CommonCouponDetailDialog(activity, coupon, () -> {
            activity.tabBarController.refreshAllTabBarBadge();
            for (CouponsUpdatedListener listener : mCouponsUpdatedListeners) {
                listener.onUpdated();
            }
        });
        // Clearing on dismiss stops a later onLoaded or refresh from reopening the same pushed
        // coupon.
        mCommonCouponDetailDialog.setOnDismissListener(dialogInterface -> {
            mCouponIdFromPushNotification = "";
            mCouponTypeFromPushNotification = "";
            mExchangeIdFromPushNotification = "";
        });
        mCommonCouponDetailDialog.show();
    }

    /**
     * List fragments register here in onAttach and remove themselves in onDetach.
     */
    public void addCouponsUpdatedListener(CouponsUpdatedListener listener) {
        // Pair each add with removeCouponsUpdatedListener on the same instance, since removal
        // matches by equals.
        mCouponsUpdatedListeners.add(listener);
    }

    public void removeCouponsUpdatedListener(CouponsUpdatedListener listener) {
        mCouponsUpdatedListeners.remove(listener);
    }

    private void showDialogFromGCM(List<CommonCoupon> commonCouponList) {
        LogUtil.d("showDialogFromGCM: mCouponIdFromPushNotification: " + mCouponIdFromPushNotification);
        LogUtil.d("showDialogFromGCM: mCouponTypeFromPushNotification: " + mCouponTypeFromPushNotification);
        LogUtil.d("showDialogFromGCM: mExchangeIdFromPushNotification: " + mExchangeIdFromPushNotification);
        // Both id and type are required; the exchange id is optional, so an empty one matches any
        // coupon with that id and type, while a set one must equal the coupon's exchangeId. Only
        // the first match opens.
        if (!TextUtils.isEmpty(mCouponIdFromPushNotification) && !TextUtils.isEmpty(mCouponTypeFromPushNotification)) {
            for (CommonCoupon commonCoupon : commonCouponList) {
                if (commonCoupon.commonCouponId.equals(mCouponIdFromPushNotification)
                        && commonCoupon.couponType.equals(mCouponTypeFromPushNotification)
                        && (TextUtils.isEmpty(mExchangeIdFromPushNotification) || mExchangeIdFromPushNotification.equals(commonCoupon.exchangeId))) {
                    showCouponDetailDialog(this, commonCoupon);
                    break;
                }
            }
        }
    }

    private void setOnTabSelectedListener(TabLayout tabLayout) {
        if (tabLayout == null) return;
        // Removing first keeps this activity registered exactly once however often the refresh
        // callback runs.
        tabLayout.removeOnTabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        //カテゴリータブ選択
        sendShowCouponListTabEvent(tab);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    //カテゴリータブ選択
    private void sendShowCouponListTabEvent(TabLayout.Tab tab) {
        CharSequence chars = tab.getText();
        // A tab without text sends a null name.
        String tabName = chars != null ? chars.toString() : null;
        ShowCouponListTabEventSender eventSender = new ShowCouponListTabEventSender();
        eventSender.sendEvent(tabName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no option items are added.
        return true;
    }

    /**
     * Implemented by list fragments; called after the detail dialog reports that coupons changed.
     */
    public interface CouponsUpdatedListener {
        void onUpdated();
    }
}
