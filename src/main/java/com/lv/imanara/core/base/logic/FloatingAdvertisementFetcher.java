/*
 * Refreshes the cached floating ad. fetch decides from the last display time in CM_TIME whether an
 * ad is due, and only then calls the commercial API and writes the result into PreferencesManager
 * for FloatingAdvertisement to read. The listener is told once per fetch on the skip, error and
 * response paths, whether or not the response was ok. As a lifecycle observer, it clears the
 * pending request on pause and destroy, and then the listener is not called.
 */
package com.lv.imanara.core.base.logic;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.MaBaasApiCommercialResult;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class FloatingAdvertisementFetcher implements LifecycleObserver{
    private static final String TAG = FloatingAdvertisementFetcher.class.getSimpleName();

    private final MAActivity mMAActivity;
    private final MaBaasApi2Client client;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private final FloatingAdvertisementFetchedListener mListener;

    public FloatingAdvertisementFetcher(MAActivity activity, FloatingAdvertisementFetchedListener listener) {
        mMAActivity = activity;
        client = MaBaasApi2Util.createClient(activity);
        mListener = listener;
    }

    public void fetch() {
        final long millis = MADateTimeUtil.nowJSTDateTime().getMillis();
        final long time = PreferencesManager.getCM_TIME();

        // コマーシャルを表示するかどうか判断 初回は強制で表示　また間隔時間を越えている場合も表示
        if (time == 0 || 864000000L < millis - time) {
            PreferencesManager.setCM_RESUME(true);
        } else {
            PreferencesManager.setCM_RESUME(false);
        }

        // COMMERCIAL is reset to "error" first, so a skipped, failed or id-less fetch leaves
        // FloatingAdvertisement refusing to show. Only an ok result with a non-empty cmId sets
        // "success".
        PreferencesManager.setCOMMERCIAL("error");

        // コマーシャルを呼び出す
        if (PreferencesManager.getCM_RESUME()) {
            // Clearing drops any earlier in-flight request, so only the newest response writes the
            // preferences.
            compositeDisposable.clear();
            final Disposable disposable = client.execCommercial(null, mMAActivity.getWindowId(), mMAActivity.getUserAgent())
                .subscribe((MaBaasApiCommercialResult result) -> {
                    LogUtil.d(TAG, "onSuccess");

                    if (null != result && "ok".equals(result.stat)) {
                        // These fields are overwritten even when cmId is empty, while COMMERCIAL
                        // stays "error".
                        PreferencesManager.setCM_IMAGE(result.cmImage);
                        PreferencesManager.setCM_LINK(result.cmLink);
                        PreferencesManager.setCM_ID(result.cmId);
                        PreferencesManager.setCM_TEXT(result.cmText);
                        PreferencesManager.setCM_Trans(result.trans);

                        if (!TextUtils.isEmpty(result.cmId)) {
                            PreferencesManager.setCOMMERCIAL("success");
                        }
                    } else {
                        client.checkApiFailure(result, mMAActivity, null);
                    }

                    // 通信完了を通知する
                    if (null != mListener) {
                        mListener.onFetchFinished();
                    }
                }, (throwable) -> {
                    LogUtil.d(TAG, "onError:" + throwable.toString());
                    client.checkApiFailure(null, mMAActivity, null);

                    if (null != mListener) {
                        mListener.onFetchFinished();
                    }
                });
            compositeDisposable.add(disposable);
        } else {
            if (null != mListener) {
                mListener.onFetchFinished();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        LogUtil.d(TAG, "onPause called");
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        LogUtil.d(TAG, "onDestroy called");
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
    }

    public interface FloatingAdvertisementFetchedListener {
        void onFetchFinished();
    }
}
