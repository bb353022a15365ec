/*
 * Runs a check-in from a scanned QR code and shows what it earned. startCheckInWithQRCode arms a
 * 30-second timeout, checks the code, shows a spinner and, depending on a string resource flag and
 * location permission, either fetches a location first or calls execCheckInApi directly.
 * Successful results are sorted into coupon, stamp card and stamp rally grants for a dialog whose
 * rows open the matching screen, or update the current activity when it already shows that kind of
 * content. mIsActiveState and mTimerGeneration are shared by the timer callback and stop(), and
 * pause and destroy dispose the pending request only once the instance is registered as a
 * lifecycle observer.
 */
package com.lv.imanara.module.stamp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.garvafen.R;
import com.lv.imanara.analytics.amplitude.DoneScanQrcodeEventSender;
import com.lv.imanara.analytics.amplitude.ScanQrcodeReferralModule;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.entity.CheckInResult;
import com.lv.imanara.core.maapi.result.entity.StampCard;
import com.lv.imanara.core.maapi.result.entity.StampRally;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LocationManager;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.module.coupon.common.CommonCouponActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * ユーザーが明示的に行うチェックインを行う処理
 */
public class ExplicitCheckInExecutor implements LifecycleObserver {
    private static final String TAG = ExplicitCheckInExecutor.class.getSimpleName();

    /**
     * Milliseconds: 30 * 1000 = 30000, so a waiting check-in is abandoned with a toast after 30
     * seconds.
     */
    private static final long TIMEOUT = 30 * 1000;

    private final MAActivity mActivityContext;
    private final MaBaasApi2Client client;

    /**
     * True from startTimer until stop; the timeout callback acts only while it is still true.
     */
    private boolean mIsActiveState;
    /**
     * Incremented by every startTimer call so a delayed callback can tell that a newer timer
     * replaced it.
     */
    private int mTimerGeneration;
    private ProgressDialog mProgressDialog;
    /**
     * The result dialog, kept so a row tap can dismiss it.
     */
    private AlertDialog mDialog;

    /**
     * Holds the in-flight check-in request; cleared before each new call and on pause and destroy
     * so stale results are dropped.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private LocationManager mLocationManager;

    /**
     * Dialog rows in coupon, stamp card, stamp rally order; the row click handler indexes this
     * same list, so it must stay in the adapter's order.
     */
    private List<CheckInResult> mCheckInResultList;

    public ExplicitCheckInExecutor(MAActivity mActivityContext) {
        this.mActivityContext = mActivityContext;
        client = MaBaasApi2Util.createClient(mActivityContext);
    }

    /**
     * Called only from the success path of execCheckInApi; a null result list is treated as empty.
     */
    private void showCheckedInDialog(Context context, List<CheckInResult> results) {
        LogUtil.d(TAG, "showCheckedInDialog");

        GoogleAnalyticsUtil.send(mActivityContext.getApplicationContext(), "SUCCEEDED_CHECKIN", "");

        if (results == null) {
            results = new ArrayList<>();
        }
        // ####クーポンの付与結果
        List<CheckInResult> couponList = results.stream().
                filter(m -> ("SUCCESS".equals(m.actionResult)) && 1 == m.actionType && 1 == m.couponStatus).
                collect(Collectors.toList());

        // ####有効なスタンプカードへのスタンプ付与結果
        List<CheckInResult> stampList = results.stream().
                filter(m -> ("SUCCESS".equals(m.actionResult)) && 2 == m.actionType).
                collect(Collectors.toList());

        // ####スタンプラリーへの付与結果
        List<CheckInResult> stampRallyList = results.stream().
                filter(m -> ("SUCCESS".equals(m.actionResult)) && 3 == m.actionType).
                collect(Collectors.toList());

        // Only entries whose actionResult is "SUCCESS" survive the filters above, and type 1
        // entries also need couponStatus 1; other types are dropped. E.g. a failed coupon, a
        // successful coupon with couponStatus 0 and one successful stamp card grant yield a
        // one-row list.
        mCheckInResultList = new ArrayList<>();
        mCheckInResultList.addAll(couponList);
        mCheckInResultList.addAll(stampList);
        mCheckInResultList.addAll(stampRallyList);

        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        bld.setCancelable(true);
        bld.setTitle(getStr("checkin_completed"));

        bld.setNeutralButton(getStr("button_close"), (dialog, id) -> dialog.dismiss());
        bld.setOnCancelListener(DialogInterface::dismiss);

        // With no grants left, a message replaces the list and no row handler exists.
        if (mCheckInResultList != null && mCheckInResultList.size() > 0) {
            bld.setAdapter(new CheckInResultListAdapter(mActivityContext, mCheckInResultList), (dialog, which) -> {
                // which is the tapped row's index, valid here because the adapter was built on
                // this same list.
                final CheckInResult selectedData = mCheckInResultList.get(which);

                if (1 == selectedData.actionType) {
                    GoogleAnalyticsUtil.send(mActivityContext.getApplicationContext(), "TAPPED_CHECKIN_COMPLETED_TO_COUPON", "");
                    // Already on the coupon screen it only reloads; otherwise it opens the coupon
                    // list with the granted coupon's ID and type.
                    if (context instanceof CommonCouponActivity) {
                        mActivityContext.onReloadContents();
                    } else {
                        Logic logic = new Logic((MAActivity) context);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("common_coupon_id", selectedData.targetId);
                        params.put("coupon_type", Integer.toString(selectedData.couponType));
                        logic.transCommonCouponList(params);
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                } else if (2 == selectedData.actionType) {
                    GoogleAnalyticsUtil.send(mActivityContext.getApplicationContext(), "TAPPED_CHECKIN_COMPLETED_TO_STAMPCARD", "");
                    // On the matching screen the card or rally is selected in place instead of
                    // opening a new screen.
                    if (context instanceof StampCardActivity) {
                        ((StampCardActivity) context).setSelectedStampCardId(selectedData.targetId);
                    } else {
                        Logic logic = new Logic((MAActivity) context);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("PARAM_KEY_STAMPCARD_ID", selectedData.targetId);
                        logic.transStampCard(params);
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                } else if (3 == selectedData.actionType) {
                    GoogleAnalyticsUtil.send(mActivityContext.getApplicationContext(), "TAPPED_CHECKIN_COMPLETED_TO_STAMPRALLY", "");

                    if (context instanceof StampRallyActivity) {
                        ((StampRallyActivity) context).setSelectedStampRallyId(selectedData.targetId);
                    } else {
                        Logic logic = new Logic((MAActivity) context);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("PARAM_KEY_STAMPRALLY_ID", selectedData.targetId);
                        logic.transStampRally(params);
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }

                dialog.dismiss();
            });
        } else {
            bld.setMessage(getStr("checkin_completed_got_nothing_button"));
        }

        // Stored before showing so the row click handler can dismiss it.
        mDialog = bld.create();

        mDialog.show();
    }


    /**
     * Sends the check-in with the QR code and coordinates, which are null when no location is
     * used; both outcomes end in stop(), which disarms the timeout.
     */
    private void execCheckInApi(String qrcode, String lat, String lon) {
        LogUtil.d(TAG, "execCheckInApi");

        // 既に登録されているディスポーザブルをすべて破棄
        compositeDisposable.clear();

        Disposable disposable = client.execCheckIn(
                qrcode,
                null, null, null, null,
                null, null, null, null, null,
                lat, lon, null, null,
                mActivityContext.getWindowId(), mActivityContext.getUserAgent()
        )
                .subscribe(result -> {
                    LogUtil.d(TAG, "onSuccess");

                    // A null result or any stat other than "ok" counts as failure, both for the
                    // analytics event and for checkApiFailure.
                    boolean succeeded = result != null && "ok".equals(result.stat);
                    sendDoneScanQrcodeEvent(succeeded);
                    if (succeeded) {
                        showCheckedInDialog(mActivityContext, result.checkInResultList);
                    } else {
                        client.checkApiFailure(result, mActivityContext, null);
                    }

                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }

                    // Reloads after every response, successful or not; the error path below does
                    // not reload.
                    mActivityContext.onReloadContents();

                    stop();
                }, e -> {
                    LogUtil.d(TAG, "onError:" + e.toString());
                    // A thrown error has no result object, so null is passed.
                    client.checkApiFailure(null, mActivityContext, null);
                    stop();
                    if (mProgressDialog != null) mProgressDialog.dismiss();
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Clears the active state so a pending timeout does nothing, and hides the spinner; the
     * request is not cancelled, so a later response is still handled.
     */
    private void stop() {
        LogUtil.d(TAG, "stop");
        mIsActiveState = false;

        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Throwable e) {
                // dismissで発生した例外は握りつぶす
                LogUtil.d(TAG, "stop failed:" + e);
            }
        }
    }

    /**
     * The posted callback is never removed; it only checks mIsActiveState and that it belongs to
     * the latest timer when it runs. Handler()
     * uses the calling thread's looper.
     */
    private void startTimer() {
        mIsActiveState = true;
        // E.g. two scans in quick succession get generations 1 and 2; when the first callback
        // fires, 1 != 2, so only the second timer can show the timeout toast.
        final int generation = ++mTimerGeneration;
        new Handler().postDelayed(() -> {
            if (mIsActiveState && generation == mTimerGeneration) {
                LogUtil.d(TAG, "startTimer timeout");
                MAToast.makeText(mActivityContext, getStr("checkin_timeout"), 2).show();
                stop();
            }
        }, TIMEOUT);
    }

    /**
     * QRコードが半角英数字のみであることの確認
     *
     * @param code QRコード
     * @return 半角英数字のみならtrue
     */
    public static boolean isAvailableQrCode(String code) {
        // The + needs at least one character, so an empty string fails; "AB12" passes, while
        // "AB-12" or full-width digits fail.
        return code != null && code.matches("^[0-9a-zA-Z]+$");
    }

    /**
     * The timer is armed before validation, so each early return calls stop(); otherwise the
     * 30-second callback would still show a timeout toast.
     */
    public void startCheckInWithQRCode(String code) {
        LogUtil.d(TAG, "startCheckInWithQRCode code:" + code);
        startTimer();
        if (code == null) {
            MAToast.makeText(mActivityContext, "読み取り失敗", 1).show();
            stop();
            return;
        }
        if (!isAvailableQrCode(code)) {
            MAToast.makeText(mActivityContext, getStr("qr_checkin_error_illegal_code"), 1).show();
            stop();
            return;
        }

        // Cancelling the spinner only calls stop(); a request sent before or after that is not
        // disposed, so its result is still handled.
        mProgressDialog = new ProgressDialog(mActivityContext);
        mProgressDialog.setMessage(getStr("checkin_progress"));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setOnCancelListener(dialog -> stop());
        mProgressDialog.show();
        // Location is used only when the qr_checkin_with_gps resource is exactly "true"; an
        // earlier denial skips both the permission request and the location.
        if (!"true".equals(mActivityContext.getString(R.string.qr_checkin_with_gps))) {
            execCheckInApiForQRCheckIn(code);
        } else if (!mActivityContext.mLocationPermissionDenied) {
            mActivityContext.requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
                @Override
                public void onPermitted() {
                    // 位置情報の取得結果を受け取るハンドラ
                    Handler handler = new Handler(message -> {
                        // A what of -1 returns without calling the API, so no check-in is sent and
                        // the spinner stays until the timeout's stop().
                        if (message.what == -1) {
                            return false;
                        }
                        Location location = (Location) message.obj;
                        // A null fix leaves the stored user location unchanged, so the request
                        // sends whatever location was stored before.
                        if (location != null) {
                            LVLocation currentLocation = new LVLocation(location.getLatitude(), location.getLongitude());
                            User.getInstance().setCurrentLocation(currentLocation);
                        }

                        execCheckInApiForQRCheckIn(code);
                        return false;
                    });

                    mLocationManager = new LocationManager(mActivityContext, handler);
                    mLocationManager.startOnce(mActivityContext);
                }

                @Override
                public void onDenied() {
                    // Without permission the check-in proceeds with no coordinates.
                    execCheckInApi(code, null, null);
                }

            });
        } else {
            execCheckInApi(code, null, null);
        }
    }

    /**
     * Reads coordinates from the user's stored location, not from the fix itself, which is why the
     * handler stores the fix before calling this.
     */
    private void execCheckInApiForQRCheckIn(String code) {
        String lat = null;
        String lon = null;

        // QRコード読み取り時のGPS対応バージョン
        if ("true".equals(mActivityContext.getString(R.string.qr_checkin_with_gps))) {
            LVLocation location = User.getInstance().getCurrentLocation();
            lat = location.getLat();
            lon = location.getLon();
        }
        execCheckInApi(code, lat, lon);
    }

    /**
     * 文字列を返す
     *
     * @param key タイトルの名前
     * @return 文字列
     */
    private String getStr(String key) {
        return mActivityContext.getStr(key);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        LogUtil.d(TAG, "onPause called");
        // stop() alone leaves the request running, so the disposables are cleared as well and a
        // late response never reaches the dialog code.
        stop();
        // 既に登録されているディスポーザブルをすべて破棄
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // Unlike onPause this skips stop(), so only the request is dropped.
        LogUtil.d(TAG, "onDestroy called");
        // 既に登録されているディスポーザブルをすべて破棄
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * 解析イベント送信
     */
    private void sendDoneScanQrcodeEvent(boolean isSucces) {
        // Card ID, title and referral module stay null unless the activity is a stamp card or
        // stamp rally screen; for a rally, rallyTitle is reported as the title.
        String cardId = null;
        String cardTitle = null;
        ScanQrcodeReferralModule referralModule = null;
        if (mActivityContext instanceof StampCardActivity) {
            referralModule = ScanQrcodeReferralModule.STAMP_CARD;
            StampCard stampCard = ((StampCardActivity) mActivityContext).getCurrentStampCard();
            if (stampCard != null) {
                cardId = stampCard.cardId;
                cardTitle = stampCard.cardTitle;
            }
        } else if (mActivityContext instanceof StampRallyActivity) {
            referralModule = ScanQrcodeReferralModule.STAMP_RALLY;
            StampRally stampRally = ((StampRallyActivity) mActivityContext).getCurrentStampRally();
            if (stampRally != null) {
                cardId = stampRally.cardId;
                cardTitle = stampRally.rallyTitle;
            }
        }
        new DoneScanQrcodeEventSender().sendEvent(isSucces, cardId, cardTitle, referralModule);
    }
}
