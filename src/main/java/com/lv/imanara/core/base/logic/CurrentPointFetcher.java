/*
 * Fetches the user's point total from the point-history-total API and passes an "ok" result to an
 * optional listener. A non-ok or null result, and any error, go only to client.checkApiFailure,
 * and the listener hears nothing in those cases. start clears any earlier request before
 * subscribing. The pending request is dropped on ON_STOP and ON_DESTROY.
 */
package com.lv.imanara.core.base.logic;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/** ポイントを取得 */
public class CurrentPointFetcher implements LifecycleObserver {

  private final MAActivity mMAActivity;
  private final MaBaasApi2Client client;
  private CompositeDisposable compositeDisposable = new CompositeDisposable();
  /**
   * Read when the reply arrives, not when start is called, so a listener set after start but
   * before the reply still receives that reply.
   */
  private OnCurrentPointFetchedListener mOnCurrentPointFetchedListener;

  public interface OnCurrentPointFetchedListener {
    void onCurrentPointFetched(MaBaasApiGetPointHistoryTotalResult result);
  }

  public CurrentPointFetcher(@NonNull MAActivity mMAActivity) {
    this.mMAActivity = mMAActivity;
    this.client = MaBaasApi2Util.createClient(mMAActivity);
  }

  /**
   * Bound to ON_STOP, so a fetch survives a pause and is cancelled only once the owner stops.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  private void onPause() {
    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
    LogUtil.d(getClass().getSimpleName(), "onPause called");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private void onDestroy() {
    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
    LogUtil.d(getClass().getSimpleName(), "onDestroy called");
  }

  public void start() {

    // Repeated start calls leave only the newest request, so the listener gets at most one result
    // for the latest call.
    compositeDisposable.clear();

    Disposable disposable =
        client
            .execGetPointHistoryTotal(mMAActivity.getWindowId(), mMAActivity.getUserAgent())
            .subscribe(
                result -> {
                  LogUtil.d(getClass().getSimpleName(), "start.onNext");
                  if (result != null && "ok".equals(result.stat)) {
                    LogUtil.d(mMAActivity.getClass().getName() + " onNext 1");
                    if (mOnCurrentPointFetchedListener != null) {
                      mOnCurrentPointFetchedListener.onCurrentPointFetched(result);
                    }
                    LogUtil.d(mMAActivity.getClass().getName() + " onNext 2");
                  } else {
                    LogUtil.d(mMAActivity.getClass().getName() + " onNext 3");
                    // A null result also takes this branch and is passed to checkApiFailure
                    // unchanged.
                    client.checkApiFailure(result, mMAActivity, null);
                  }
                  // Logged on both branches, after any listener call has returned.
                  LogUtil.d(mMAActivity.getClass().getName() + " onCompleted");
                },
                throwable -> {
                  LogUtil.d(mMAActivity.getClass().getName() + " onError: " + throwable.getMessage());
                  client.checkApiFailure(null, mMAActivity, null);
                });
    compositeDisposable.add(disposable);
  }

  /**
   * Passing null stops later results from being delivered.
   */
  public void setOnCurrentPointFetchedListener(
      OnCurrentPointFetchedListener onCurrentPointFetchedListener) {
    this.mOnCurrentPointFetchedListener = onCurrentPointFetchedListener;
  }
}
