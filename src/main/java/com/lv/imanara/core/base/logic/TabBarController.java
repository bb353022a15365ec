/*
 * Builds and drives the bottom navigation bar inside an MAActivity. addTabBar adds one item per
 * configured TabBarItemData, decides whether the bar shows and which item is highlighted, applies
 * colors and installs a tap listener. Taps go through onTappedBottomNavigationItem, which sends an
 * analytics event and, when the tapped item belongs to another window, calls the item's reflection
 * method by name. mBottomNavigation is set only by addTabBar, so the focus, hide and badge methods
 * do nothing until it has run and found the view. refreshAllTabBarBadge sets each item's badge
 * from user state, preferences or the common coupon repository, refreshing that repository first
 * when its list is empty.
 */
package com.lv.imanara.core.base.logic;

import android.content.Context;
import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.garvafen.R;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.TabBarItemData;
import com.lv.imanara.module.benefits.BenefitsDetailActivity;
import com.lv.imanara.module.benefits.BenefitsListActivity;
import com.lv.imanara.module.coupon.common.CommonCouponActivity;
import com.lv.imanara.module.coupon.common.CommonCouponRepository;
import com.lv.imanara.module.coupon.shop.FavoriteShopListActivity;
import com.lv.imanara.module.coupon.shop.ShopDetailHtmlActivity;
import com.lv.imanara.module.pushbox.PushBoxActivity;

import java.util.HashMap;
import java.util.List;

public class TabBarController {
    /**
     * Drawable names are this prefix plus the item's order, e.g. order 3 looks up tab_bar_item_3.
     */
    private static final String TAB_BAR_ITEM_PREFIX = "tab_bar_item_";

    private final MAActivity mMAActivity;
    /**
     * Null until addTabBar runs, and stays null if the layout has no ah_bottom_navigation view.
     */
    private AHBottomNavigation mBottomNavigation;

    public TabBarController(MAActivity activity) {
        mMAActivity = activity;
    }

    /**
     * Used by the tab listener below with implicitTransition false; a null item does nothing at
     * all.
     */
    public static void onTappedBottomNavigationItem(
            TabBarItemData item,
            MAActivity activity,
            boolean implicitTransition) {
        if (item != null) {
            Context context = activity.getApplicationContext();
            GoogleAnalyticsUtil.send(context, item.getGaEventName());

            // Tapping the tab of the window already shown only sends the analytics event; no
            // transition is started.
            if (!item.getBaseWindowId().equals(activity.getWindowId())) {
                HashMap<String, String> info = new HashMap<>();
                info.put("PARAM_TAB_PUSH_FLAG", "true");
                // When implicitTransition is false the key maps to null rather than "false".
                info.put("PARAM_IMPLICIT_TRANSITION_FLAG", implicitTransition ? "true" : null);
                // Invokes the method named by the item through reflection, passing the info map
                // and the activity; what happens next depends on that name.
                CoreUtil.CallFunction(item.getReflectionMethodName(), info, activity);
            }
        }
    }

    /**
     * タブバーのセットアップ処理
     */
    public void addTabBar() {
        // If the current layout has no navigation view, the method returns before any item, color
        // or listener is set.
        mBottomNavigation = mMAActivity.findViewById(R.id.ah_bottom_navigation);
        if (null == mBottomNavigation) {
            return;
        }

        List<TabBarItemData> datas = ModuleSettingManager.getInstance().getTabBarItemDataList();
        // tab item listの生成
        for (TabBarItemData item : datas) {
            // Icons are resolved by the item's order, not its list position, so each order value
            // needs a matching drawable name.
            int resId = CoreUtil.getDrawableIdByDrawableIdString(mMAActivity,
                    TAB_BAR_ITEM_PREFIX + item.getOrder());
            // Every item starts with the same label resource; setTitle replaces it with the
            // configured title.
            AHBottomNavigationItem ahBottomItem = new AHBottomNavigationItem(R.string.tab_1, resId,
                    android.R.color.transparent);
            ahBottomItem.setTitle(item.getTitle());
            mBottomNavigation.addItem(ahBottomItem);
        }

        boolean includedInTabBar = mMAActivity.isIncludedInTabBar();
        int tabBarOrder = mMAActivity.getCurrentOrderOfTabBar();
        if (includedInTabBar) {
            // tab bar存在
            mBottomNavigation.setVisibility(View.VISIBLE);

            LogUtil.d("TabBarController addTabBar:" + mMAActivity.getWindowId() + " setCurrentItem tabBarOrder:" + tabBarOrder);
            // item selected
            if (tabBarOrder > 0) {
                // Orders are 1-based while setCurrentItem takes a 0-based index, so order 1
                // selects index 0; an order of 0 or less leaves the selection untouched.
                mBottomNavigation.setCurrentItem(tabBarOrder - 1, false);
            }
        } else {
            // tab bar不存在
            if (mMAActivity instanceof FavoriteShopListActivity
                    || mMAActivity instanceof ShopDetailHtmlActivity
                    || mMAActivity instanceof CommonCouponActivity
                    || mMAActivity instanceof PushBoxActivity
                    || mMAActivity instanceof BenefitsListActivity
                    || mMAActivity instanceof BenefitsDetailActivity) {
                // A shop detail screen whose intent has no non-zero RESPONSE extra gets the bar
                // tinted and the second item highlighted (order 2, index 1), even though it is not
                // a tab screen.
                if (mMAActivity instanceof ShopDetailHtmlActivity) {
                    if (mMAActivity.getIntent() != null &&
                            mMAActivity.getIntent().getIntExtra("RESPONSE", 0) == 0) {
                        mBottomNavigation.setForceTint(true);
                        tabBarOrder = 2;
                        mBottomNavigation.setCurrentItem(tabBarOrder - 1, false);
                    }
                }
                // The listed screens are not tab screens but still show the bar, with the
                // configured background color.
                if (mMAActivity.findViewById(R.id.ah_bottom_navigation) != null) {
                    mMAActivity.findViewById(R.id.ah_bottom_navigation).setVisibility(View.VISIBLE);
                    mMAActivity.findViewById(R.id.ah_bottom_navigation).setBackgroundColor(
                            CoreUtil.createColorCode(ModuleSettingManager.COLOR_TABBAR_BACKGROUND_ANDROID));
                }
            } else {
                // SHOW_TAB_BAR works once: it is cleared here, so the next non-tab, unlisted
                // screen that reaches this branch hides the bar again.
                if (SharedPreferencesUtil.getBoolean("SHOW_TAB_BAR")) {
                    SharedPreferencesUtil.setBoolean("SHOW_TAB_BAR", false);

                    if (mMAActivity.findViewById(R.id.ah_bottom_navigation) != null) {
                        mMAActivity.findViewById(R.id.ah_bottom_navigation).setVisibility(View.VISIBLE);
                        mMAActivity.findViewById(R.id.ah_bottom_navigation).setBackgroundColor(
                                CoreUtil.createColorCode(ModuleSettingManager.COLOR_TABBAR_BACKGROUND_ANDROID));
                    }
                } else {
                    // Hides the bar without animation, then removes the view from the layout.
                    mBottomNavigation.hideBottomNavigation(false);
                    mBottomNavigation.setVisibility(View.GONE);
                }
            }
        }

        // setting
        mBottomNavigation.setDefaultBackgroundColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_TABBAR_BACKGROUND_ANDROID));
        mBottomNavigation.setAccentColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_TABBAR_ACTIVE_ANDROID));
        mBottomNavigation.setInactiveColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_TABBAR_NON_ACTIVE_ANDROID));
        // Force tint is set here for every screen, after the branch above may already have set it.
        mBottomNavigation.setForceTint(true);
        mBottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        mBottomNavigation.setColored(false);
        mBottomNavigation.setNotificationBackgroundColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));

        // listener
        mBottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            // The list is read again on each tap; the size check skips any position beyond the
            // current list.
            List<TabBarItemData> items = ModuleSettingManager.getInstance().getTabBarItemDataList();
            if (items != null && items.size() > position) {
                TabBarItemData itemData = items.get(position);

                // For the five WT window ids, a browse_type other than "int" in that tab's web
                // contents setting moves focus back to the current window's tab before the
                // transition call.
                if ("WT01".equals(itemData.getBaseWindowId())) {
                    if (!"int".equals(
                            ModuleSettingManager.getInstance().getTransWebContentsTabBar1()
                                    .getString("browse_type"))) {
                        repositionTabBarFocus(items);
                    }
                } else if ("WT02".equals(itemData.getBaseWindowId())) {
                    if (!"int".equals(
                            ModuleSettingManager.getInstance().getTransWebContentsTabBar2()
                                    .getString("browse_type"))) {
                        repositionTabBarFocus(items);
                    }
                } else if ("WT03".equals(itemData.getBaseWindowId())) {
                    if (!"int".equals(
                            ModuleSettingManager.getInstance().getTransWebContentsTabBar3()
                                    .getString("browse_type"))) {
                        repositionTabBarFocus(items);
                    }
                } else if ("WT04".equals(itemData.getBaseWindowId())) {
                    if (!"int".equals(
                            ModuleSettingManager.getInstance().getTransWebContentsTabBar4()
                                    .getString("browse_type"))) {
                        repositionTabBarFocus(items);
                    }
                } else if ("WT05".equals(itemData.getBaseWindowId())) {
                    if (!"int".equals(
                            ModuleSettingManager.getInstance().getTransWebContentsTabBar5()
                                    .getString("browse_type"))) {
                        repositionTabBarFocus(items);
                    }
                }

                // Runs for every tap whose position is in range, whether or not focus was moved
                // back.
                onTappedBottomNavigationItem(itemData, mMAActivity, false);
            }
            // Returning true accepts the selection.
            return true;
        });
    }

    /**
     * 遷移しなかった場合、タブバーのフォーカスを再位置
     */
    private void repositionTabBarFocus(List<TabBarItemData> items) {
        // Selects the item whose base window id matches the current window; if none matches,
        // nothing changes.
        for (TabBarItemData item : items) {
            if (mMAActivity.getWindowId().equals(item.getBaseWindowId())) {
                if (mBottomNavigation != null) {
                    mBottomNavigation.setCurrentItem(item.getOrder() - 1, false);
                }
                // Stops at the first match, so duplicate window ids resolve to the earliest item.
                return;
            }
        }
    }

    /**
     * タブバーを隠す
     */
    public void hideTabBar() {
        if (mBottomNavigation != null) {
            mBottomNavigation.setVisibility(View.GONE);
        }
    }

    /**
     * タブバーのバッヂを設定する
     */
    private void showBadge(TabBarItemData itemData, String message) {
        if (mBottomNavigation != null && itemData != null) {
            // The badge index is order minus one, e.g. order 4 badges index 3.
            mBottomNavigation.setNotification(message, itemData.getOrder() - 1);
        }
    }

    /**
     * タブバーのバッヂを削除する
     */
    private void hideBadge(TabBarItemData itemData) {
        if (mBottomNavigation != null && itemData != null) {
            // An empty text clears the badge at that index.
            mBottomNavigation.setNotification("", itemData.getOrder() - 1);
        }
    }

    /**
     * タブバー全体的なバッヂを更新
     */
    public void refreshAllTabBarBadge() {
        List<TabBarItemData> items = ModuleSettingManager.getInstance().getTabBarItemDataList();
        // Each item's badge key selects where its state comes from; items with no key or an
        // unknown key keep their current badge.
        for (TabBarItemData item : items) {
            if ("mycoupon".equals(item.getBadge())) {
                // The user's downloaded-coupon state takes priority; otherwise the badge depends
                // on the common coupon list, which is fetched first when empty so that the badge
                // is set in the refresh callback.
                if (User.getInstance().isDLCoupon()) {
                    showBadge(item, LiteralManager.getInstance().getStr("label_batch_exist"));
                } else {
                    if (isEmptyCommonCouponList()) {
                        CommonCouponRepository repository = CommonCouponRepository.getInstance();
                        // The badge is updated when the refresh calls back, using whatever list
                        // the repository then holds; the callback's result value is not read.
                        repository.executeRefresh(mMAActivity, result ->
                                refreshCommonCouponTabBadge(item));
                    } else {
                        refreshCommonCouponTabBadge(item);
                    }
                }
            } else if ("benefits".equals(item.getBadge())) {
                if (PreferencesManager.getNewlyBenefitsFlag()) {
                    showBadge(item, LiteralManager.getInstance().getStr("label_batch_exist"));
                } else {
                    hideBadge(item);
                }
            } else if ("common_coupon".equals(item.getBadge())) {
                if (PreferencesManager.isCommonCouponBach()) {
                    showBadge(item, LiteralManager.getInstance().getStr("label_batch_exist"));
                } else {
                    hideBadge(item);
                }
            } else if ("pushbox".equals(item.getBadge())) {
                if (PreferencesManager.getNewlyPushHistoryFlag()) {
                    showBadge(item, LiteralManager.getInstance().getStr("label_batch_exist"));
                } else {
                    hideBadge(item);
                }
            } else if ("lastpos".equals(item.getBadge())) {
                // Numeric badges show the count itself, e.g. 5 shows "5"; zero or a negative count
                // clears the badge.
                int badgeNum = PreferencesManager.getLastPosBadgeNum();
                if (badgeNum > 0) {
                    showBadge(item, Integer.toString(badgeNum));
                } else {
                    hideBadge(item);
                }
            } else if ("news".equals(item.getBadge())) {
                int badgeNum = PreferencesManager.getNewsBadgeNum();
                if (badgeNum > 0) {
                    showBadge(item, Integer.toString(badgeNum));
                } else {
                    hideBadge(item);
                }
            } else if ("favorite".equals(item.getBadge())) {
                int badgeNum = PreferencesManager.getFavoriteCount();
                if (badgeNum > 0) {
                    showBadge(item, Integer.toString(badgeNum));
                } else {
                    hideBadge(item);
                }
            }
        }
    }

    /**
     * 指定itemをフォーカスする。
     */
    public void setFocus(TabBarItemData item) {
        LogUtil.d("TabBarController setFocus: " + item);
        if (mBottomNavigation != null) {
            mBottomNavigation.setForceTint(true);
            // item must not be null; order 1 selects index 0.
            mBottomNavigation.setCurrentItem(item.getOrder() - 1, false);
        }
    }

    /**
     * 共通クーポンリストの判定
     */
    private boolean isEmptyCommonCouponList() {
        CommonCouponRepository repository = CommonCouponRepository.getInstance();
        List<CommonCoupon> list = repository.getCommonCouponList();
        // A null list and an empty list both count as empty, and either one makes
        // refreshAllTabBarBadge refresh the repository.
        return list == null || list.isEmpty();
    }

    /**
     * 獲得済み・未交換のクーポンが存在しない判定
     */
    private boolean isEmptyDownloadedCouponList() {
        CommonCouponRepository repository = CommonCouponRepository.getInstance();
        List<CommonCoupon> list = repository.getCommonCouponList();
        // Returns true when no coupon is both downloaded-or-exchanged and not yet exchanged; an
        // empty list gives true. The list must not be null here.
        return list.stream()
                .noneMatch(item -> item.isDownloadedOrExchanged() && !item.isExchanged());
    }

    /**
     * tab badge for ダウンロードクーポンが存在
     */
    private void refreshCommonCouponTabBadge(TabBarItemData item) {
        if (isEmptyDownloadedCouponList()) {
            hideBadge(item);
        } else {
            showBadge(item, LiteralManager.getInstance().getStr("label_batch_exist"));
        }
    }
}
