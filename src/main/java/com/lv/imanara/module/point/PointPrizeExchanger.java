/*
 * Exchanges a prize for points with a single API call, showing a spinner dialog while the call
 * runs and a result dialog afterwards. When the result is "ok" and holds at least one coupon, it
 * reloads the activity's contents, sends an analytics event and offers a button that opens the
 * common coupon list with the first coupon's ids and then finishes the activity. Any other outcome
 * reloads contents and shows a failure dialog or hands off to checkApiFailure. It must be added as
 * a lifecycle observer for onPause and onDestroy to call stop, which dismisses the dialog and
 * disposes the pending request.
 */
package com.lv.imanara.module.point;

import android.app.ProgressDialog;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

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

public class PointPrizeExchanger implements LifecycleObserver {
    private final MAActivity mActivityContext;
    private final MaBaasApi2Client client;
    /**
     * Replaced on every exchange call; stop dismisses only the most recent dialog.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Holds at most the one exchange subscription, because exchange clears it before adding a new
     * one.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public PointPrizeExchanger(MAActivity activityContext) {
        mActivityContext = activityContext;
        client = MaBaasApi2Util.createClient(mActivityContext);
    }

    private String getStr(String key) {
        return mActivityContext.getStr(key);
    }

    /**
     * A null prize or activity returns without showing anything or making a request.
     */
    public void exchange(PrizeData prize) {
        if (null == prize || null == mActivityContext) {
            return;
        }

        mProgressDialog = new ProgressDialog(mActivityContext);
        mProgressDialog.setMessage(getStr("prize_exchange_progress"));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelling the spinner (for example with back) calls stop, which disposes the request so
        // its result is never handled.
        mProgressDialog.setOnCancelListener(dialog -> {
            stop();
        });
        mProgressDialog.show();

        //Observerを初期化する
        compositeDisposable.clear();

        // The clear just before this call disposes any earlier exchange still pending, so each
        // exchanger has at most one request in flight.
        Disposable disposable = client.execPointPrizeExchange(prize.prizeId, prize.prizeType, mActivityContext.getWindowId(), mActivityContext.getUserAgent()).subscribe(result -> {
            Log.d(getClass().getSimpleName(), "onNext");

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            if (null != result && "ok".equals(result.stat)) {
                // An "ok" result with a null or empty coupon list is shown as a failed exchange.
                if (null != result.commonCouponList && result.commonCouponList.size() > 0) {
                    // Only the first coupon is used, both for the message and for the ids passed
                    // on.
                    CommonCoupon newMPrize = result.commonCouponList.get(0);

                    mActivityContext.onReloadContents();

                    GoogleAnalyticsUtil.send(mActivityContext.getApplicationContext(),
                            "SUCCEEDED_EXCHANGE","");

                    // The message is the completed text, a space, the coupon's usePoint value and
                    // then the completion suffix.
                    AlertDialog dialog = new AlertDialog.Builder(mActivityContext)
                            .setMessage(getStr("prize_exchange_completed") + " " + newMPrize.usePoint + getStr("point_prize_exchange_complete"))
                            .setCancelable(true)
                            .setPositiveButton(getStr("prize_exchange_coupon_button"), (dialogInterface, which) -> {
                                dialogInterface.dismiss();

                                Logic logic = new Logic(mActivityContext);
                                HashMap<String, String> extras = new HashMap<>();
                                if (null != newMPrize) {
                                    extras.put("common_coupon_id", newMPrize.commonCouponId);
                                    extras.put("coupon_type", newMPrize.couponType);
                                    extras.put("exchangeId", newMPrize.exchangeId);
                                }
                                logic.transCommonCouponList(extras);
                                // The current activity is finished after the navigation request,
                                // so going back does not return to it.
                                mActivityContext.finish();
                            }).setNeutralButton(getStr("button_close"), (dialogInterface, which) -> dialogInterface.dismiss()).setOnCancelListener(dialogInterface -> dialogInterface.dismiss()).create();
                    dialog.show();
                } else {
                    mActivityContext.onReloadContents();

                    AlertDialog dialog = new AlertDialog.Builder(mActivityContext)
                            .setMessage(getStr("prize_exchange_failed"))
                            .setCancelable(true)
                            .setNeutralButton(getStr("button_close"), (dialogInterface, which) -> dialogInterface.dismiss()).setOnCancelListener(dialogInterface -> dialogInterface.dismiss()).create();
                    dialog.show();
                }
            }
            else {
                // A null result means no error message to log, but it still goes to
                // checkApiFailure below.
                if (null != result) {
                    Log.d(getClass().getSimpleName(), "failed:" + result.errorMsg);
                }

                mActivityContext.onReloadContents();

                client.checkApiFailure(result, mActivityContext, null);
            }
        }, e -> {
            Log.d(getClass().getSimpleName(), "onError:" + e.toString());

            mActivityContext.onReloadContents();
            client.checkApiFailure(null, mActivityContext, null);

            // The spinner is dismissed after the failure is reported, whereas the success path
            // dismisses it first.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

        });
        compositeDisposable.add(disposable);
    }

    /**
     * Dismisses the spinner and disposes any pending exchange; it is used by the dialog's cancel
     * listener and by both lifecycle callbacks.
     */
    private void stop() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        //Observerを破棄する
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
    }

    /**
     * Leaving the screen cancels a running exchange, so its result dialog is never shown for that
     * request.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        LogUtil.d(getClass().getSimpleName(), "onPause called");
        stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        LogUtil.d(getClass().getSimpleName(), "onDestroy called");
        stop();
    }

}
