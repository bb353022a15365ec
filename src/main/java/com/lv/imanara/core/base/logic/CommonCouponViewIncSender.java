/*
 * Reports one view of a common coupon to the backend and ignores the outcome. Each call to
 * sendCouponView starts one request and keeps its subscription in a shared CompositeDisposable.
 * When this observer receives ON_DESTROY, every request still pending is dropped.
 */
package com.lv.imanara.core.base.logic;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class CommonCouponViewIncSender implements LifecycleObserver {

  private final MAActivity mMAActivity;
  private final MaBaasApi2Client client;
  private CompositeDisposable compositeDisposable = new CompositeDisposable();

  public CommonCouponViewIncSender(@NonNull MAActivity mMAActivity) {
    this.mMAActivity = mMAActivity;
    this.client = MaBaasApi2Util.createClient(mMAActivity);
  }

  /**
   * couponType must be a decimal integer string, because Integer.parseInt throws
   * NumberFormatException for a null or non-numeric value before any request is made. The third
   * API argument is always passed as null.
   */
  public void sendCouponView(CommonCoupon coupon) {
    // 表示数のインクリメント

    Disposable disposable =
        client
            .execCommonCouponViewInc(
                coupon.commonCouponId,
                Integer.parseInt(coupon.couponType),
                null,
                mMAActivity.getWindowId(),
                mMAActivity.getUserAgent())
            .subscribe(
                (couponViewIncResult, throwable) -> {
                  // do nothing
                });
    // Earlier subscriptions are not cleared first, so several view increments can be in flight at
    // once, and all of them are cancelled together on destroy.
    compositeDisposable.add(disposable);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private void onDestroy() {

    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
    LogUtil.d(getClass().getSimpleName(), "onDestroy called");
  }
}
