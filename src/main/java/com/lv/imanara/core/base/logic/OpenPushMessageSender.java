/*
 * Sends a one-shot record that a push message was opened, using the push id and type, open type,
 * optional manage code, location and window data passed in through the constructor. start builds
 * the request once and only logs the outcome. Pause, stop and destroy each clear the subscription,
 * once this object is added as a Lifecycle observer.
 */
package com.lv.imanara.core.base.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.module.data.LVLocation;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class OpenPushMessageSender implements LifecycleObserver {

    /**
     * Open type codes sent as-is: "1" for an open from the notification, "2" for an open from the
     * push box.
     */
    public static final String OPEN_TYPE_NOTIFICATION = "1";
    public static final String OPEN_TYPE_PUSH_BOX = "2";

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private final String pushId;
    private final String pushIdType;
    private final String openType;
    private final String manageCode;
    private final LVLocation lvLocation;
    private final String windowId;
    private final String userAgent;
    private final MaBaasApi2Client client;


    public OpenPushMessageSender(Context context, String pushId, String pushIdType, String openType, String manageCode, LVLocation lvLocation, String windowId, String userAgent) {
        this.pushId = pushId;
        this.pushIdType = pushIdType;
        this.openType = openType;
        this.manageCode = manageCode;
        this.lvLocation = lvLocation;
        this.windowId = windowId;
        this.userAgent = userAgent;
        client = MaBaasApi2Util.createClient(context);

    }

    public void start() {
        // Nothing is sent unless both a push id and its type are present.
        if (TextUtils.isEmpty(pushId) || TextUtils.isEmpty(pushIdType)) {
            return;
        }
        compositeDisposable.clear();
        // An empty manage code is sent as null, and latitude and longitude are read from
        // lvLocation, which must be non-null here.
        Disposable disposable = client.execOpenPushMessage(pushId, pushIdType, TextUtils.isEmpty(manageCode) ? null : manageCode, lvLocation.getLat(), lvLocation.getLon(), openType,windowId,userAgent).subscribe(result -> {
            // The result is only logged; a non-ok stat without an errorMsg is ignored silently,
            // and nothing is retried.
            if (TextUtils.equals(result.stat, "ok")) {
                LogUtil.d("プッシュ開封記録送信OK");
            } else if (!TextUtils.isEmpty(result.errorMsg)) {
                LogUtil.e("OpenPushMessageSender: " + result.errorMsg);
            }
        }, throwable -> {
            LogUtil.e("OpenPushMessageSender: " + throwable.getMessage());
        });

        compositeDisposable.add(disposable);
    }


    /**
     * Any of these events disposes a request that is still running, so its result is never logged.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        LogUtil.d(getClass().getSimpleName(), "onPause called");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        LogUtil.d(getClass().getSimpleName(), "onStop called");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        LogUtil.d(getClass().getSimpleName(), "onDestroy called");
    }
}
