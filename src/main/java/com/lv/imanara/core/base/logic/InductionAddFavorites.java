/*
 * Steers users toward registering a favorite shop. It searches for shops near a location, lists
 * them in a dialog, and on selection adds the chosen shop as a favorite, syncs favorites and
 * refreshes benefits before confirming. When the dialog is not due, the activity's floating ad
 * dialog is shown instead; the cancel button and the final confirmation also hand off to it.
 * Showing the dialog clears a preference flag, so later condition checks fail unless the flag is
 * set again. mShopList keeps the shown list so that onSelected can map an adapter position back to
 * a shop.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garvafen.R;
import com.lv.imanara.analytics.amplitude.DoneFavoriteStoreAddEventSender;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;
import com.lv.imanara.module.coupon.shop.FavoriteShopListActivity;
import com.dortalor.databinding.RecyclerInductionAddFavoriteBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InductionAddFavorites implements InductionAddFavoritesRecyclerAdapter.ShopSelectCallback,
        LifecycleObserver{

    private final MAActivity mMAActivity;
    private ShopInfoFetcher shopInfoFetcher;
    /**
     * Set only when the given list yields a non-empty adapter. The adapter receives the same shops
     * in the same order, so adapter positions index this list directly.
     */
    private List<ShopInfo> mShopList;
    private AlertDialog mAlertDialog;

    // 「お気に入り登録が無い」モジュール設定値
    private static final String SHOW_FAVORITE_INDUCTION = "show_favorite_induction";

    /**
     * Passed as the limit argument to ShopInfoFetcher.fetchShopList in both search methods.
     */
    private static final int DISPLAY_SHOP_LIST_LIMIT = 4;

    public InductionAddFavorites(MAActivity activity) {
        mMAActivity = activity;
    }

    /**
     * お気に入り店舗が一つも無いときのの店舗検索
     *
     * @param location 画面中央座標
     */
    public void searchShops(Location location) {
        LogUtil.d(getClass().getSimpleName(), "searchShops");
        // This check runs before any network call, so a user who already has favorites, or who has
        // already seen the dialog, goes straight to the floating ad.
        if (!shouldShowInductionAddFavoritesDialog()) {
            mMAActivity.showFloatingDialog();
            return;
        }
        final ModuleSettingData favoriteSetting =
                ModuleSettingManager.getInstance().getModuleSetting("favorite");
        final ModuleSettingData shopSearchSetting =
                ModuleSettingManager.getInstance().getShopCouponSearchSetting();

        // If the favorite or shop-search module is missing or disabled, this returns without
        // showing anything, not even the floating ad.
        if (favoriteSetting == null || !favoriteSetting.getUse()|| shopSearchSetting == null || !shopSearchSetting.getUse()) {
            return;
        }

        final String latitude = String.valueOf(location.getLatitude());
        final String longitude = String.valueOf(location.getLongitude());

        // The span is multiplied by 1000 and truncated for the integer argument; for example,
        // 0.0125 becomes 12.
        double defaultLongtitude = ModuleSettingManager.getInstance().getShopCouponSearchSetting().getDouble("shop_search_map_default_span_longtitude");

        shopInfoFetcher = new ShopInfoFetcher(mMAActivity);
        shopInfoFetcher.fetchShopList(
                new LVLocation(latitude, longitude),
                Integer.valueOf((int) (defaultLongtitude * 1000)),
                ShopSearchConditionUtil.getCurrentShopSearchCondition(),
                DISPLAY_SHOP_LIST_LIMIT,
                0,
                null,
                null,
                null,
                null,
                true,
                System.currentTimeMillis(),
                false,
                (shopInfos, isFetchFinished, shopInfoResultCount) -> {
                    // The callback ignores the finished flag and the count, and passes whatever
                    // list arrives, which may be null or empty.
                    showInductionAddFavoritesDialog(shopInfos);
                });
    }

    /**
     * お気に入り登録へ誘導するダイアログを表示
     */
    public void showInductionAddFavoritesDialog(List<ShopInfo> shopList) {
        LogUtil.d(getClass().getSimpleName(), "showInductionAddFavoritesDialog");
        // The conditions are checked again here because this public method is reached both from
        // the search callback and directly.
        if (!shouldShowInductionAddFavoritesDialog()) {
            mMAActivity.showFloatingDialog();
            return;
        }

        RecyclerInductionAddFavoriteBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mMAActivity),
                R.layout.recycler_induction_add_favorite, null, false);


        binding.dialogMessage.setText(mMAActivity.getStr("label_favorite_induction_message"));

        // Each shop gets its distance from the user's current location before it reaches the
        // adapter. A null or empty list leaves the recycler without an adapter and mShopList
        // unchanged, so only the message and the buttons are shown.
        if (shopList != null) {
            List<ShopInfo> shopInfos = new ArrayList<>();
            for (ShopInfo shopInfo: shopList) {
                Double currentLatitude = User.getInstance().getCurrentLocation().getLatToDouble();
                Double currentLongtitude = User.getInstance().getCurrentLocation().getLonToDouble();
                shopInfo.calculateDistance(currentLatitude, currentLongtitude);
                shopInfos.add(shopInfo);
            }
            if (shopInfos.size() > 0) {
                binding.inductionAddFavoriteRecycler.setLayoutManager(new LinearLayoutManager(mMAActivity));
                binding.inductionAddFavoriteRecycler.setAdapter(new InductionAddFavoritesRecyclerAdapter(shopInfos, this));
                this.mShopList = shopList;
            }
        }

        mAlertDialog = new AlertDialog.Builder(mMAActivity)
                .setTitle(mMAActivity.getStr("dlg_favorite_induction_title"))
                .setPositiveButton(
                        ((mShopList != null && mShopList.size() > 0)? mMAActivity.getStr("label_favorite_induction_select_other_from_map") : mMAActivity.getStr("label_favorite_induction_select_from_map")),
                        (DialogInterface dialog, int which) ->{
                            // Opens the map tagged with From=InductionAddFavorites; AlertDialog
                            // dismisses itself after a button click.
                            final Logic logic = new Logic(mMAActivity);
                            logic.transMap(new HashMap<String, String>() {{
                                put("From", "InductionAddFavorites");
                            }});
                        })
                .setNegativeButton(
                        mMAActivity.getStr("button_cancel"),
                        (dialog, which) -> {
                            dialog.dismiss();
                            mMAActivity.showFloatingDialog();
                        })
                .setView(binding.getRoot())
                .setCancelable(false)
                .create();
        mAlertDialog.show();

        // The flag is cleared only after show(), so the early return above leaves it set.
        setShowInductionAddFavoritesDialog(false);
    }

    /**
     * お気に入り登録ダイアログを表示するかどうか
     */
    public boolean shouldShowInductionAddFavoritesDialog() {
        LogUtil.d(getClass().getSimpleName(), "shouldShowInductionAddFavoritesDialog");
        final ModuleSettingData openingSettings =
                ModuleSettingManager.getInstance().getModuleSetting("opening");
        // All three must hold: the opening module enables the induction,
        // User.isRegisteringFavorites is false, and the stored flag is still true.
        if (
                openingSettings.getBoolean(SHOW_FAVORITE_INDUCTION) &&
                !User.getInstance().isRegisteringFavorites(mMAActivity) &&
                PreferencesManager.isShowInductionAddFavoritesDialog()
        ) {
            return true;
        }
        return false;
    }

    /**
     * お気に入り登録ダイアログを表示するかどうかのフラグを更新する
     *
     * @param flag
     */
    private void setShowInductionAddFavoritesDialog(boolean flag) {
        PreferencesManager.setShowFavoriteDialog(flag);
    }

    @Override
    public void onSelected(int position) {
        final ShopInfo shopInfo = mShopList.get(position);
        final String maShopId = shopInfo.getMaShopId();

        LogUtil.e("追加する店舗ID:" + maShopId);

        // The favorite is added first. The handler below is passed to sendCurrentFavoriteShops,
        // and any message it receives starts the benefits refetch, followed by the date reset, the
        // add event and the OK dialog.
        User.getInstance().addFavorite(mMAActivity.getApplicationContext(), mShopList.get(position).getMaShopId());
        Handler handler = new Handler(msg -> {
            // お気に入り登録完了後にお得一覧を自動更新
            BenefitRepositoryImpl.getInstance(mMAActivity).fetchAll((vouchers)-> {
                        // お得一覧の最終更新日をリセット
                        PreferencesManager.setLastAppBenefitsUpdateDate(null);
                        new DoneFavoriteStoreAddEventSender().sendEvent(shopInfo.getCompanyName(), CoreUtil.maShopIdToShopId(maShopId));
                        DialogUtil.showOKDialog(mMAActivity, mMAActivity.getStr("dlg_favorite_reg_ok"), (DialogInterface dialog, int which) ->{
                            dialog.dismiss();

                            // After the OK dialog, control passes to the floating ad, and a
                            // FavoriteShopListActivity host reloads its own list.
                            mMAActivity.showFloatingDialog();

                            // 自身の再取得
                            if (mMAActivity instanceof FavoriteShopListActivity) {
                                ((FavoriteShopListActivity) mMAActivity).reload();
                            }
                        });
                    },
                    mMAActivity);

            // Returning true marks the message as handled.
            return true;
        });
        User.getInstance().sendCurrentFavoriteShops(mMAActivity.getWindowId(), mMAActivity.getApplicationContext(), handler, CoreUtil.getUserAgent(mMAActivity));

        // The selection dialog is dismissed at once, without waiting for the sync or the benefits
        // refetch.
        if (null != mAlertDialog) {
            mAlertDialog.dismiss();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause(){
        // Forwards pause to the BenefitRepositoryImpl instance obtained for this activity.
        BenefitRepositoryImpl.getInstance(mMAActivity).onPause();
        LogUtil.d(getClass().getSimpleName(), "onPause called");
    }

    /**
     * Runs the same search as searchShops but skips the dialog-condition and module-setting
     * checks. The result still goes to showInductionAddFavoritesDialog, so that method's condition
     * check still applies.
     */
    public void searchShopsCustum(Location location) {

        final String latitude = String.valueOf(location.getLatitude());
        final String longitude = String.valueOf(location.getLongitude());

        double defaultLongtitude = ModuleSettingManager.getInstance().getShopCouponSearchSetting().getDouble("shop_search_map_default_span_longtitude");

        shopInfoFetcher = new ShopInfoFetcher(mMAActivity);
        shopInfoFetcher.fetchShopList(
                new LVLocation(latitude, longitude),
                Integer.valueOf((int) (defaultLongtitude * 1000)),
                ShopSearchConditionUtil.getCurrentShopSearchCondition(),
                DISPLAY_SHOP_LIST_LIMIT,
                0,
                null,
                null,
                null,
                null,
                true,
                System.currentTimeMillis(),
                false,
                (shopInfos, isFetchFinished, shopInfoResultCount) -> {
                    showInductionAddFavoritesDialog(shopInfos);
                });
    }


    /**
     * Builds the same dialog as showInductionAddFavoritesDialog but without its condition check or
     * its floating-ad fallback.
     */
    public void showInductionAddFavoritesDialogCustm(List<ShopInfo> shopList) {

        RecyclerInductionAddFavoriteBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mMAActivity),
                R.layout.recycler_induction_add_favorite, null, false);


        binding.dialogMessage.setText(mMAActivity.getStr("label_favorite_induction_message"));

        if (shopList != null) {
            List<ShopInfo> shopInfos = new ArrayList<>();
            for (ShopInfo shopInfo: shopList) {
                Double currentLatitude = User.getInstance().getCurrentLocation().getLatToDouble();
                Double currentLongtitude = User.getInstance().getCurrentLocation().getLonToDouble();
                shopInfo.calculateDistance(currentLatitude, currentLongtitude);
                shopInfos.add(shopInfo);
            }
            if (shopInfos.size() > 0) {
                binding.inductionAddFavoriteRecycler.setLayoutManager(new LinearLayoutManager(mMAActivity));
                binding.inductionAddFavoriteRecycler.setAdapter(new InductionAddFavoritesRecyclerAdapter(shopInfos, this));
                this.mShopList = shopList;
            }
        }

        mAlertDialog = new AlertDialog.Builder(mMAActivity)
                .setTitle(mMAActivity.getStr("dlg_favorite_induction_title"))
                .setPositiveButton(
                        ((mShopList != null && mShopList.size() > 0)? mMAActivity.getStr("label_favorite_induction_select_other_from_map") : mMAActivity.getStr("label_favorite_induction_select_from_map")),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final Logic logic = new Logic(mMAActivity);
                                logic.transMap(new HashMap<String, String>() {{
                                    put("From", "InductionAddFavorites");
                                }});
                                // Finishing after starting the map screen closes the host
                                // activity, unlike the positive button of the other dialog.
                                mMAActivity.finish();
                            }
                        })
                .setNegativeButton(
                        mMAActivity.getStr("button_cancel"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mMAActivity.showFloatingDialog();
                            }
                        })
                .setView(binding.getRoot())
                .setCancelable(false)
                .create();
        mAlertDialog.show();

        // Clearing the flag here too makes later shouldShowInductionAddFavoritesDialog calls
        // return false.
        setShowInductionAddFavoritesDialog(false);
    }
}
