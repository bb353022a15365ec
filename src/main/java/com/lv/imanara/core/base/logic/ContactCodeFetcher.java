/*
 * Fetches the contact code from the API while an indefinite "通信中" Snackbar is shown, then hands
 * the code, or null on failure, to an optional listener. start creates and shows the Snackbar,
 * clears any earlier request and subscribes again. Both result paths dismiss the Snackbar before
 * notifying. ON_PAUSE and ON_DESTROY run cancel, which dismisses the Snackbar and drops the
 * pending request, and in that case the listener is not called.
 */
package com.lv.imanara.core.base.logic;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.material.snackbar.Snackbar;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/** 連絡コードを取得 */
public class ContactCodeFetcher implements LifecycleObserver {

  private final MAActivity mMAActivity;
  private final MaBaasApi2Client client;
  private final OnContactCodeFetchedListener mOnContactCodeFetchedListener;
  private CompositeDisposable compositeDisposable = new CompositeDisposable();
  /**
   * Replaced on every start, so the callbacks and cancel dismiss only the most recent Snackbar.
   */
  private Snackbar mSnackBar;

  private static final String TAG = "ContactCodeFetcher";

  /**
   * Receives null for a non-ok status, a null result or a transport error, so implementations must
   * accept null.
   */
  interface OnContactCodeFetchedListener {
    void onContactCodeFetched(String contactCode);
  }

  public ContactCodeFetcher(
      @NonNull MAActivity mMAActivity, @Nullable OnContactCodeFetchedListener listener) {
    this.mMAActivity = mMAActivity;
    this.client = MaBaasApi2Util.createClient(mMAActivity);
    this.mOnContactCodeFetchedListener = listener;
  }

  public void start() {
    // LENGTH_INDEFINITE never times out, so the Snackbar stays until a callback or cancel
    // dismisses it.
    getViewAsyncLock(mMAActivity.getSnackBarParent(), "通信中", Snackbar.LENGTH_INDEFINITE);
    mSnackBar.show();

    // Clearing drops an earlier fetch's result, so only the latest request reaches the listener.
    compositeDisposable.clear();
    Disposable disposable =
        client
            .execGetContactCd(mMAActivity.getWindowId(), mMAActivity.getUserAgent())
            .subscribe(
                result -> {
                  LogUtil.d(TAG, "onSuccess");
                  if (mSnackBar != null) {
                    mSnackBar.dismiss();
                  }
                  if (result != null && "ok".equals(result.stat)) {
                    if (mOnContactCodeFetchedListener != null) {
                      mOnContactCodeFetchedListener.onContactCodeFetched(result.contactCode);
                    }

                  } else {
                    LogUtil.d(
                        TAG,
                        "onSuccess but failed:"
                            + (result != null
                                ? result.errorMsg + " (" + result.errorCode + ")"
                                : null));
                    // Here checkApiFailure gets the actual result, which may be null, whereas the
                    // error path always passes null.
                    client.checkApiFailure(result, mMAActivity, null);

                    if (mOnContactCodeFetchedListener != null) {
                      mOnContactCodeFetchedListener.onContactCodeFetched(null);
                    }
                  }
                },
                throwable -> {
                  LogUtil.d(TAG, mMAActivity.getClass().getName() + " onError: " + throwable.getMessage());
                  if (mSnackBar != null) {
                    mSnackBar.dismiss();
                  }
                  // Api実行失敗
                  client.checkApiFailure(null, mMAActivity, null);

                  if (mOnContactCodeFetchedListener != null) {
                    mOnContactCodeFetchedListener.onContactCodeFetched(null);
                  }
                });
    compositeDisposable.add(disposable);
  }

  /** Snackbarの登録 */
  private void getViewAsyncLock(View parent, String label, int duraton) {
    mSnackBar = Snackbar.make(parent, label, duraton);
  }

  /**
   * Shared by both lifecycle handlers. A fetch cancelled here never calls the listener, so a
   * caller waiting for a code receives neither a value nor null.
   */
  private void cancel() {
    if (mSnackBar != null) {
      mSnackBar.dismiss();
    }
    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private void onPause() {
    LogUtil.d(TAG, "onPause called");

    cancel();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private void onDestroy() {
    LogUtil.d(TAG, "onDestroy called");

    cancel();
  }
}
