/*
 * Runs a three-step chain after member attributes are sent. start asks User to update the
 * server-side attributes, the Handler callback reacts to an ok MaBaasApiMemberInfoResult by
 * registering the stored manage code, and that registration's success callback publishes the
 * coupon. Each of the two later steps is skipped when its stored success flag is already set. Both
 * steps share one CompositeDisposable that is cleared before each request, so only the latest
 * subscription is held.
 */
package com.lv.imanara.core.base.logic;

import android.os.Handler;
import android.text.TextUtils;

import com.garvafen.custom.GarvafenAnpassManager;
import com.garvafen.custom.ksdenkiapi.callback.RegisterManageCodeResultCallback;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.LogUtil;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoResult;
import com.lv.imanara.core.model.actor.User;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class MemberAttributeSender {

    private final MAActivity mMAActivity;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final MaBaasApi2Client client;

    public MemberAttributeSender(MAActivity activity) {
        mMAActivity = activity;
        client = MaBaasApi2Util.createClient(activity);
    }

    public void start() {
        // The Handler binds to the calling thread's Looper, so start must run on a thread that has
        // one; the callback returns true to mark every message as handled, whatever its payload.
        final Handler handler = new Handler(msg -> {
            if (msg.obj instanceof MaBaasApiMemberInfoResult) {
                final MaBaasApiMemberInfoResult result = (MaBaasApiMemberInfoResult) msg.obj;
                LogUtil.e("MaBaasApiMemberInfoResult : " + result.getStatus());
                if (result != null) {
                    if ("ok".equals(result.getStatus())) {
                        registerManageCodeAndPublishCoupon();
                    }
                }
            }
            LogUtil.e("member_attribute_reg");
            return true;
        });

        // When isMemberAttributeRegister is false nothing is sent and the chain never starts.
        if (User.getInstance().isMemberAttributeRegister()) {
            User.getInstance().updateServerMemberAttribute(mMAActivity, handler);
        }
    }

    /**
     * メンバー属性登録完了後に、管理コード登録・クーポン発行APIを呼び出す
     */
    private void registerManageCodeAndPublishCoupon() {

        registerManageCode(this::publishCoupon);
    }

    private void registerManageCode(RegisterManageCodeResultCallback callback) {
        // 管理コードが未設定の場合はスキップ
        if (TextUtils.isEmpty(MemberAttributeManager.getValue("attribute_manage_code"))) {
            return;
        }
        // 既に管理コード登録済みの場合は登録をスキップ
        if (GarvafenAnpassManager.isSuccessRegisterManageCodeApi()) {
            // An earlier registration still lets the chain go on: the callback is invoked
            // directly, so publishCoupon runs without a new registration request.
            if (callback != null) {
                callback.onRegisterManageCodeSucceeded();
            }
            return;
        }
        mCompositeDisposable.clear();

        Disposable disposable = executeRegisterManageCodeAPI(mMAActivity, callback);

        mCompositeDisposable.add(disposable);
    }

    private void publishCoupon() {
        // 既にクーポン発行済みの場合はスキップ
        if (GarvafenAnpassManager.isSuccessPublishCouponApi()) {
            return;
        }
        mCompositeDisposable.clear();

        Disposable disposable = executePublishCouponAPI(mMAActivity);

        mCompositeDisposable.add(disposable);
    }

    private Disposable executeRegisterManageCodeAPI(MAActivity activity, RegisterManageCodeResultCallback callback) {
        return client.execRegisterManageCode(
                MemberAttributeManager.getValue("attribute_manage_code"),activity.getWindowId(),activity.getUserAgent()).subscribe(result -> {
            // Only stat "ok" stores the flag and continues to publishCoupon; any other stat, or an
            // error, leaves the flag unset and ends the chain with nothing reported.
            if (result != null) {
                if ("ok".equals(result.stat)) {
                    SharedPreferencesUtil.setBoolean("SuccessRegisterManageCodeApi", true);
                    if (callback != null) {
                        callback.onRegisterManageCodeSucceeded();
                    }
                }
            }
        }, throwable -> {
        });
    }

    private Disposable executePublishCouponAPI(MAActivity activity) {
        // The coupon request reuses the same stored manage code; only an ok stat records success,
        // and errors are dropped.
        return client.execPublishCoupon(1,MemberAttributeManager.getValue("attribute_manage_code"),activity.getWindowId(),activity.getUserAgent()).subscribe(result -> {
            if (result != null) {
                if ("ok".equals(result.stat)) {
                    SharedPreferencesUtil.setBoolean("SuccessPublishCouponApi", true);
                }
            }
        }, throwable -> {
        });
    }
}
