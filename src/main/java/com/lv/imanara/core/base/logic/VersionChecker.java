/*
 * Asks the server through MaBaasApi2Client whether the app and its resource files are current, and
 * reports the result to a VersionCheckListener. check sends the application's zip, module setting
 * and literal file versions together with the window id and user agent, then maps the response to
 * exactly one listener callback. The subscription is held in a CompositeDisposable that each new
 * check clears, and the pause and destroy lifecycle callbacks clear it as well. Those callbacks
 * fire only when the checker is registered as an observer of a lifecycle.
 */
package com.lv.imanara.core.base.logic;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class VersionChecker implements LifecycleObserver {
    private static final String TAG = "VersionChecker";

    private final MaBaasApi2Client client;
    /**
     * Holds at most one pending request, because check clears it before adding a new one.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final MAActivity mMAActivity;
    private final VersionCheckListener mListener;

    public VersionChecker(MAActivity activity, VersionCheckListener listener) {
        mMAActivity = activity;

        client = MaBaasApi2Util.createClient(activity);
        mListener = listener;
    }

    public void check() {
        // Disposes any earlier request so its result can no longer reach the listener.
        compositeDisposable.clear();

        // The application context is cast to MAApplication to read the stored file versions, so it
        // must be of that type.
        Disposable disposable = client.execVersionApi(
                        ((MAApplication) mMAActivity.getApplicationContext()).getZipFileVersion(),
                        ((MAApplication) mMAActivity.getApplicationContext()).getMouduleSettingFileVersion(),
                        ((MAApplication) mMAActivity.getApplicationContext()).getLiteralFileVersion(),
                        mMAActivity.getWindowId(),
                        mMAActivity.getUserAgent())
                .subscribe(response -> {
                    LogUtil.d(TAG, "onSuccess");

                    // Only stat "ok" counts as success. Status "1" calls onNewerVersionAvailable,
                    // "2" calls onMustVersionUp and any other value calls onChecked; each passes
                    // whether commonResourceUpdate is "1".
                    if (response != null && "ok".equals(response.stat)) {
                        boolean commonResourceUpdate = "1".equals(response.commonResourceUpdate);
                        if ("1".equals(response.status)) {
                            if (this.mListener != null) {
                                this.mListener.onNewerVersionAvailable(commonResourceUpdate);
                            }
                        } else if ("2".equals(response.status)) {
                            if (this.mListener != null) {
                                this.mListener.onMustVersionUp(commonResourceUpdate);
                            }
                        } else {
                            if (this.mListener != null) {
                                this.mListener.onChecked(commonResourceUpdate);
                            }
                        }
                    } else {
                        // A null response or a stat other than "ok" goes to the client's failure
                        // handling first. The listener is told only when the response is not null,
                        // so a null response reaches no callback.
                        client.checkApiFailure(response, mMAActivity, null, false);
                        if (this.mListener != null && response != null) {
                            LogUtil.d(TAG, "onSuccess but failed:" + response.status);
                            // A maintenance error code passes the server's message to
                            // onUnderMaintenance; any other code leads to onCheckFailed.
                            if (ErrorCode.UNDER_MAINTENANCE.getCode().equals(response.errorCode)) {
                                // メンテナンス時
                                this.mListener.onUnderMaintenance(response.errorMsg);
                            } else {
                                this.mListener.onCheckFailed();
                            }
                        }
                    }
                }, exception -> {
                    LogUtil.d(TAG, "onError:" + exception.toString());

                    // Request errors use the three-argument failure check and then call
                    // onCheckFailed whenever a listener is set.
                    client.checkApiFailure(null, mMAActivity, null);
                    if (this.mListener != null) {
                        this.mListener.onCheckFailed();
                    }
                });
        compositeDisposable.add(disposable);

    }

    /**
     * Clearing on pause drops an in-flight check; a later call to check starts a new request.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        LogUtil.d(TAG, "onPause called");
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        LogUtil.d(TAG, "onDestroy called");
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    public interface VersionCheckListener {
        void onChecked(boolean commonResourceUpdate);
        void onCheckFailed();
        void onUnderMaintenance(String errMessage);
        void onNewerVersionAvailable(boolean commonResourceUpdate);
        void onMustVersionUp(boolean commonResourceUpdate);
    }
}
