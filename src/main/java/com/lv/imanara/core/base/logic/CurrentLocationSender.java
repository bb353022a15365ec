/*
 * Gets the device position once per start call through LocationManager and uploads it to the
 * save-location API, at most once per 60-second window. The Handler built in the constructor
 * receives the result: it stores the fix on the User singleton, notifies the optional listener,
 * and then decides whether to upload. The throttle timestamp is static, so every instance shares
 * it. ON_PAUSE clears the pending upload and stops the location manager, while ON_DESTROY only
 * clears the upload.
 */
package com.lv.imanara.core.base.logic;

import android.location.Location;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LocationManager;
import com.lv.imanara.core.module.data.LVLocation;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/** 現在地を送るロジック */
public class CurrentLocationSender implements LifecycleObserver {

  private final MAActivity mMAActivity;
  private final LocationManager mLocationManager;
  private final MaBaasApi2Client client;
  private CompositeDisposable compositeDisposable = new CompositeDisposable();
  /**
   * Minimum gap between uploads in milliseconds, compared against lastUpdate.
   */
  private static final int INTERVAL_MILLIS = 60000;
  /**
   * Static, so instances created by different activities share one throttle. The value 0 means no
   * upload yet in this process, which lets the first check pass.
   */
  private static long lastUpdate = 0;
  private OnLocationFoundListener mOnLocationFoundListener;

  public interface OnLocationFoundListener {
    void onLocationFound(Location location);
  }

  public CurrentLocationSender(@NonNull MAActivity mMAActivity) {
    LogUtil.d("CurrentLocationSender const: MAActivity:" + mMAActivity.getClass().getName());
    this.mMAActivity = mMAActivity;
    this.client = MaBaasApi2Util.createClient(mMAActivity);

    LogUtil.i("現在地を取得");
    // 現在地取得時の処理
    Handler searchLocationHandler =
        new Handler(
            message -> {
              // 位置情報が取得できなかった場合
              if (message.what == -1) {
                // A what of -1 marks failure, and returning here skips both the listener and the
                // upload.
                LogUtil.e("位置情報が取得できませんでした");
                return true;
              }
              Location location = (Location) message.obj;
              // A null location updates nothing, but the upload check below still runs and would
              // send whatever location User already holds.
              if (location != null) {
                String currentLatitude = String.valueOf(location.getLatitude()); // 緯度
                String currentLongitude = String.valueOf(location.getLongitude()); // 経度

                User.getInstance()
                    .setCurrentLocation(new LVLocation(currentLatitude, currentLongitude));

                if (mOnLocationFoundListener != null) {
                  mOnLocationFoundListener.onLocationFound(location);
                }
              }
              // lastUpdate is set before the request goes out, so a failed upload still blocks
              // further uploads for the full interval. The value sent is User's stored location.
              if (shouldSendLocation()) {
                lastUpdate = MADateTimeUtil.nowJSTDateTime().getMillis();
                sendLocation(User.getInstance().getCurrentLocation());
              }

              return true;
            });
    mLocationManager = new LocationManager(mMAActivity, searchLocationHandler);
  }

  /**
   * Requests a single fix; the upload happens later in the handler, not here.
   */
  public void start() {
    LogUtil.d("CurrentLocationSender start");
    // 位置情報取得
    mLocationManager.startOnce(mMAActivity);
  }

  public void setOnLocationFoundListener(
      @Nullable OnLocationFoundListener mOnLocationFoundListener) {
    this.mOnLocationFoundListener = mOnLocationFoundListener;
  }

  private void sendLocation(LVLocation lvLocation) {
    // Clearing cancels an upload still in flight, so each instance has at most one save request
    // outstanding.
    compositeDisposable.clear();
    Disposable disposable =
        client
            .execSaveLocation(
                lvLocation.getLat(),
                lvLocation.getLon(),
                mMAActivity.getWindowId(),
                mMAActivity.getUserAgent())
            .subscribe(
                result -> LogUtil.d(getClass().getSimpleName(), "execSaveLocation.onNext"),
                throwable ->
                    LogUtil.d(getClass().getSimpleName(), "execSaveLocation.onError:" + throwable.getMessage()));
    compositeDisposable.add(disposable);
  }

  private boolean shouldSendLocation() {
    long now = MADateTimeUtil.nowJSTDateTime().getMillis();
    LogUtil.d("CurrentLocationSender shouldSendLocation now(long): " + now);
    LogUtil.d("CurrentLocationSender shouldSendLocation last update: " + lastUpdate);
    // The check is strictly greater. With lastUpdate at 0, any current time passes. After an
    // upload at 1,000,000 ms, the next one is allowed only once now exceeds 1,060,000 ms.
    return now > (lastUpdate + INTERVAL_MILLIS);
  }

  /**
   * Location updates stop here, and nothing in this class restarts them, so start must be called
   * again to get a new fix.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private void onPause() {
    LogUtil.d(getClass().getSimpleName(), "onPause called");

    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }

    // 位置情報のライフサイクル
    mLocationManager.stop();
  }

  /**
   * Does not stop the location manager, because that already happens on ON_PAUSE, which the
   * lifecycle delivers before ON_DESTROY.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private void onDestroy() {
    LogUtil.d(getClass().getSimpleName(), "onDestroy called");
    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
  }
}
