/*
 * Refreshes the counts and flags behind the app's badges. start fires several independent network
 * requests plus one local benefits check. Each success handler stores its value through
 * PreferencesManager or User and then calls the optional listener, so one start can notify the
 * listener several times, in no fixed order. Each request kind has its own CompositeDisposable,
 * which is cleared before a new request of that kind and cleared again by stop on the lifecycle's
 * ON_STOP and ON_DESTROY. Request errors are ignored, leaving the last stored values untouched.
 */
package com.lv.imanara.core.base.logic;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.joda.time.DateTime;

public class BadgeUpdater implements LifecycleObserver {
    /**
     * Called after any single badge value has been stored; it carries no data, so the receiver
     * must reread the stored values.
     */
    public interface OnBadgeUpdatedListener {
        void onBadgeUpdated();
    }

    private OnBadgeUpdatedListener mOnBadgeUpdatedListener;

    private final MaBaasApi2Client client;
    private final MAActivity mMAActivity;
    private ShopInfoFetcher shopInfoFetcher;

    /**
     * One container per request kind, so restarting one request or stopping cancels only pending
     * subscriptions.
     */
    private CompositeDisposable getCommonCouponApiCompositeDisposable = new CompositeDisposable();
    private CompositeDisposable pushHistoryCompositeDisposable = new CompositeDisposable();
    private CompositeDisposable appInfoCompositeDisposable = new CompositeDisposable();
    private CompositeDisposable favoriteCouponCompositeDisposable = new CompositeDisposable();
    private CompositeDisposable couponCountApiCompositeDisposable = new CompositeDisposable();

    /**
     * Package-private; builds the API client and shop fetcher from the given activity, which every
     * later request also uses for its window id and user agent.
     */
    BadgeUpdater(MAActivity activity) {
        mMAActivity = activity;
        client = MaBaasApi2Util.createClient(activity);
        shopInfoFetcher = new ShopInfoFetcher(mMAActivity);
    }

    public void setOnBadgeUpdatedListener(OnBadgeUpdatedListener listener) {
        mOnBadgeUpdatedListener = listener;
    }

    /**
     * Safe to call repeatedly: clearing each container before resubscribing cancels a
     * still-pending request of the same kind from an earlier call.
     */
    public void start() {
        if (mMAActivity == null) {
            return;
        }

        // 最終地点の周りにあるクーポンがあるかどうかをチェックAPI
        LogUtil.d("最終地点の周りにあるクーポン取得");

        User.getInstance().checkMyCoupon(mMAActivity.getApplicationContext());

        couponCountApiCompositeDisposable.clear();

        final Disposable couponCountApiDisposable = client.execCouponCountApi(mMAActivity.getWindowId(), mMAActivity.getUserAgent())
                .subscribe(couponCountResult -> {
                            // A null or non-"ok" result is passed to checkApiFailure; only this
                            // request reports failures, while the other handlers just return.
                            if (couponCountResult == null || !"ok".equals(couponCountResult.stat)) {
                                client.checkApiFailure(couponCountResult, mMAActivity, null);
                                return;
                            }
                            // The count is saved as the last-position badge number before the
                            // listener fires, so the listener reads the new value.
                            int couponCountNum = couponCountResult.getCouponCountToInt();
                            PreferencesManager.setLastPosBadgeNum(couponCountNum);

                            if (mOnBadgeUpdatedListener != null) {
                                mOnBadgeUpdatedListener.onBadgeUpdated();
                            }
                        },
                        error -> {
                            //Do nothing.
                        });
        couponCountApiCompositeDisposable.add(couponCountApiDisposable);

        // アプリ情報を取得しお知らせバッジ数を更新
        DateTime nowJstDateTime = MADateTimeUtil.nowJSTDateTime();
        // Stays null while getFirstInfoFlag is true, so the request carries no last-update time;
        // otherwise the stored last-update date is used, with the current JST time passed to
        // getLastUpdateDate as its argument.
        String lastUpdateDateTime = null;
        if (!PreferencesManager.getFirstInfoFlag()) {
            lastUpdateDateTime = PreferencesManager.getLastUpdateDate(MADateTimeUtil.convertToJSTyyyyMMddHHmmss(nowJstDateTime));
        }

        appInfoCompositeDisposable.clear();

        final Disposable getAppInfoDisposable = client.execAppInfo(lastUpdateDateTime, mMAActivity.getWindowId(), mMAActivity.getUserAgent())
                .subscribe(appInfoResult -> {
                            if (appInfoResult == null || !"ok".equals(appInfoResult.stat)) {
                                return;
                            }

                            // newMatch from the response becomes the news badge count.
                            PreferencesManager.setNewsBadgeNum(appInfoResult.newMatch);
                            if (mOnBadgeUpdatedListener != null) {
                                mOnBadgeUpdatedListener.onBadgeUpdated();
                            }
                        },
                        error -> {
                            //Do nothing.
                        });

        appInfoCompositeDisposable.add(getAppInfoDisposable);

        // プッシュ履歴取得
        pushHistoryCompositeDisposable.clear();

        // Always null here, so getLastPushHistoryUpdateDate receives null as its argument; its
        // result is sent as the last-id parameter.
        String lastDatetimeStr = null;
        final String lastIdStr = PreferencesManager.getLastPushHistoryUpdateDate(lastDatetimeStr);
        // Asks for page 1 with a limit of 0; the response list is used only to decide whether
        // something is new, never counted.
        final int pageNum = 1;
        final int limitCount = 0;

        final Disposable pushHistoryDisposable = client.execPushHistory(pageNum, limitCount, lastIdStr,
                mMAActivity.getWindowId(), mMAActivity.getUserAgent())
                .subscribe(pushResult -> {
                            if (pushResult == null || !"ok".equals(pushResult.stat)) {
                                return;
                            }

                            // The flag is true only when the list is present and non-empty; an ok
                            // response without entries clears it.
                            boolean newlyFlag = false;
                            if (pushResult.pushHistoryList != null && !pushResult.pushHistoryList.isEmpty()) {
                                newlyFlag = true;
                            }
                            PreferencesManager.setNewlyPushHistoryFlag(newlyFlag);
                            if (mOnBadgeUpdatedListener != null) {
                                mOnBadgeUpdatedListener.onBadgeUpdated();
                            }
                        },
                        error -> {
                            //Do nothing.
                        });

        pushHistoryCompositeDisposable.add(pushHistoryDisposable);

        // お気に入りバッジの更新
        ModuleSettingData moduleSetting = ModuleSettingManager.getInstance().getModuleSetting("favorite");
        // Runs only when the favorite module is configured and enabled and the user has favorites
        // registered; otherwise the favorite coupon count keeps its previous value.
        if (moduleSetting != null && moduleSetting.getUse() && User.getInstance().isRegisteringFavorites(mMAActivity)) {
            shopInfoFetcher.fetchShopList(User.getInstance().getFavoriteList(mMAActivity),
                    (result, isSuccess, errMessage) -> {
                        // A null result skips the update; isSuccess and errMessage are not read.
                        if (result == null) return;
                        // Stores the value CoreUtil derives from the shop list as the favorite
                        // shop coupon count on the User singleton.
                        int shopWithCouponCount = CoreUtil.getShopListHasCouponValue(result);
                        User.getInstance().setFavoriteShopCouponNum(shopWithCouponCount);

                        if (mOnBadgeUpdatedListener != null) {
                            mOnBadgeUpdatedListener.onBadgeUpdated();
                        }
                    });
        }

        // 特典の新着フラグを更新
        boolean isNew = BenefitRepositoryImpl.getInstance(mMAActivity)
                .hasNewContents(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(PreferencesManager.getLastAppBenefitsUpdateDate(null)));
        // Computed synchronously against the stored last benefits update date, so this listener
        // call happens during start itself, before any network result arrives.
        PreferencesManager.setNewlyBenefitsFlag(isNew);
        if (mOnBadgeUpdatedListener != null) {
            mOnBadgeUpdatedListener.onBadgeUpdated();
        }

        // The common coupon request runs only when that module is in use; it filters by the
        // member's attribute_manage_code and leaves the other six query arguments null.
        if (ModuleSettingManager.getInstance().getCommonCouponList().getUse()) {
            final String attributeManageCode = MemberAttributeManager.getValue("attribute_manage_code");
            getCommonCouponApiCompositeDisposable.clear();
            final Disposable getCommonCouponDisposable = client.execGetUserIndividualCoupon(null, null, null, null, null, null,
                    attributeManageCode, mMAActivity.getWindowId(), mMAActivity.getUserAgent())
                    .subscribe(result -> {
                                if (result == null || !"ok".equals(result.stat)) {
                                    return;
                                }
                                // True only for a non-empty common coupon list; an ok response
                                // with an empty or missing list stores false.
                                boolean newly = result.commonCouponList != null && !result.commonCouponList.isEmpty();
                                PreferencesManager.setCommonCouponBach(newly);

                                if (mOnBadgeUpdatedListener != null) {
                                    mOnBadgeUpdatedListener.onBadgeUpdated();
                                }
                            },
                            error -> {
                                //Do nothing.
                            });
            getCommonCouponApiCompositeDisposable.add(getCommonCouponDisposable);
        }

    }

    /**
     * Disposes pending subscriptions so no handler writes preferences or calls the listener
     * afterwards; the containers stay usable, so start can run again. The favorite shop fetch goes
     * through ShopInfoFetcher and is not held in these containers.
     */
    private void stop() {
        if (getCommonCouponApiCompositeDisposable != null) {
            getCommonCouponApiCompositeDisposable.clear();
        }

        if (pushHistoryCompositeDisposable != null) {
            pushHistoryCompositeDisposable.clear();
        }

        if (appInfoCompositeDisposable != null) {
            appInfoCompositeDisposable.clear();
        }

        if (favoriteCouponCompositeDisposable != null) {
            favoriteCouponCompositeDisposable.clear();
        }

        if (couponCountApiCompositeDisposable != null) {
            couponCountApiCompositeDisposable.clear();
        }
    }

    /**
     * Lifecycle callbacks, run only once this instance is added as an observer to a Lifecycle;
     * after ON_STOP, badges refresh again only through a new start call.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        LogUtil.d(getClass().getSimpleName(), "onStop called");
        stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        LogUtil.d(getClass().getSimpleName(), "onDestroy called");
        stop();
    }
}
