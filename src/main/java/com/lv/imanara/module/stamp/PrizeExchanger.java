/*
 * Exchanges a prize for a stamp card or stamp rally and shows the outcome. exchange shows a
 * cancellable spinner, drops any earlier request and calls the prize exchange API. An "ok" reply
 * with at least one coupon shows a completion dialog whose button opens the coupon list for the
 * first coupon and finishes the activity, an "ok" reply without coupons shows a failure dialog,
 * and anything else goes to the client's failure handling. Every reply or error reloads the
 * activity's contents, and stop() runs on spinner cancel and, once registered as a lifecycle
 * observer, on pause and destroy.
 */
package com.lv.imanara.module.stamp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lv.imanara.analytics.amplitude.DoneStampcardCouponExchangeEventSender;
import com.lv.imanara.analytics.amplitude.DoneStamprallyCouponExchangeEventSender;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.maapi.result.entity.PrizeData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * 景品交換キャンペーンの実行．レスポンスをもとにしたダイアログ表示まで行う．
 */
public class PrizeExchanger  implements LifecycleObserver {
    private final MAActivity mActivityContext;
    private final MaBaasApi2Client client;

    /**
     * Holds the single in-flight exchange request; disposing it drops the reply so no dialog
     * opens.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Spinner for the running exchange; replaced on each exchange call.
     */
    private ProgressDialog mProgressDialog;

    public  PrizeExchanger(MAActivity context) {
        mActivityContext = context;
        this.client = MaBaasApi2Util.createClient(mActivityContext);
    }

    /**
     * 文字列を返す
     * @param key タイトルの名前
     * @return 文字列
     */
    private String getStr(String key) {
        return mActivityContext.getStr(key);
    }

    /**
     * 景品交換を実施
     * @param stampId 対象スタンプカードID
     * @param entity 交換対象となる景品データ
     * @param isStampCard スタンプカード経由:true　スタンプラリー経由:false
     */
    public void exchange(String stampId, PrizeData entity, boolean isStampCard) {

        // Missing card ID or prize data ends the call silently, without spinner or request.
        if (stampId == null || entity == null) {
            return;
        }

        if (mActivityContext == null) {
            return;
        }

        mProgressDialog = new ProgressDialog(mActivityContext);
        mProgressDialog.setMessage(getStr("prize_exchange_progress"));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelling the spinner disposes the request through stop(), so its reply is never
        // handled.
        mProgressDialog.setOnCancelListener(dialog -> stop());
        mProgressDialog.show();

        // 既に登録されているディスポーザブルをすべて破棄
        compositeDisposable.clear();

        Disposable disposable = client.execExchangeStampPrize(
                stampId,
                entity.prizeId,
                entity.prizeType,
                mActivityContext.getWindowId(),
                mActivityContext.getUserAgent()
        )
                .subscribe(result -> {
                    Log.d(getClass().getSimpleName(), "onNext");

                    if(mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }

                    if (result != null && "ok".equals(result.stat)) {
                        if(result.commonCouponList != null && result.commonCouponList.size() > 0) {
                            // Only the first coupon of the list is used for the follow-up screen.
                            CommonCoupon coupon = result.commonCouponList.get(0);

                            mActivityContext.onReloadContents();

                            GoogleAnalyticsUtil.send(mActivityContext.getApplicationContext(), "SUCCEEDED_EXCHANGE","");

                            // The isStampCard flag picks which analytics event records the prize
                            // title and ID.
                            if (isStampCard) {
                                new DoneStampcardCouponExchangeEventSender().sendEvent(entity.prizeTitle, entity.prizeId);
                            } else {
                                new DoneStamprallyCouponExchangeEventSender().sendEvent(entity.prizeTitle, entity.prizeId);
                            }

                            new AlertDialog.Builder(mActivityContext)
                                    .setMessage(getStr("prize_exchange_completed"))
                                    .setCancelable(true)
                                    .setPositiveButton(getStr("prize_exchange_coupon_button"),
                                            (dialog, which) -> {
                                                dialog.dismiss();
                                                // Opens the coupon list pointing at the new coupon,
                                                // including its exchange ID, then finishes the
                                                // current activity; a null first coupon still opens
                                                // the list, with empty parameters.
                                                Logic logic = new Logic(mActivityContext);
                                                HashMap<String, String> params = new HashMap<>();
                                                if (coupon != null) {
                                                    params.put("common_coupon_id", coupon.commonCouponId);
                                                    params.put("coupon_type", coupon.couponType);
                                                    params.put("exchangeId", coupon.exchangeId);
                                                }
                                                logic.transCommonCouponList(params);
                                                mActivityContext.finish();
                                            })
                                    .setNeutralButton(getStr("button_close"), (dialog, id) -> {
                                        dialog.dismiss();
                                    })
                                    .setOnCancelListener(DialogInterface::dismiss)
                                    .create().show();
                        } else {
                            // An "ok" reply without coupons is shown as a failed exchange, after
                            // the screen is reloaded.
                            mActivityContext.onReloadContents();
                            new AlertDialog.Builder(mActivityContext)
                                    .setMessage(getStr("prize_exchange_failed"))
                                    .setCancelable(true)
                                    .setNeutralButton(getStr("button_close"), (dialog, id) -> {
                                        dialog.dismiss();
                                    })
                                    .setOnCancelListener(DialogInterface::dismiss)
                                    .create().show();
                        }
                    } else {
                        // A non-ok reply logs its error message when present and leaves the
                        // user-facing handling to checkApiFailure.
                        if (result != null) {
                            Log.d(getClass().getSimpleName(), "failed:" + result.errorMsg);
                        }
                        mActivityContext.onReloadContents();

                        client.checkApiFailure(result, mActivityContext, null);
                    }
                }, e -> {
                    Log.d(getClass().getSimpleName(), "onError:" + e.toString());

                    mActivityContext.onReloadContents();

                    // Errors carry no reply object, so null is passed; the spinner is dismissed
                    // afterwards.
                    client.checkApiFailure(null, mActivityContext, null);
                    if(mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Clearing the composite disposes the subscription, so neither reply handler runs afterwards,
     * while the composite stays usable for the next exchange.
     */
    private void stop() {
        if(compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        LogUtil.d(getClass().getSimpleName(), "onPause called");
        stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        LogUtil.d(getClass().getSimpleName(), "onDestroy called");
        // Same cleanup as pause, so a reply arriving after destruction is never handled.
        stop();
    }
}
