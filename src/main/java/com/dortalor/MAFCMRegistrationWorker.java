package com.dortalor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.Executors;

/**
 * Fetches the current FCM token and sends it to the MA server. An empty token is sent as a
 * deregistration.
 */
public class MAFCMRegistrationWorker extends Worker {

    private static final String TAG = MAFCMRegistrationWorker.class.getSimpleName();

    private MaBaasApi2Client client = null;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public MAFCMRegistrationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void onStopped() {
        super.onStopped();

        LogUtil.d(TAG, "onStopped called");

        // Stopping disposes any registration request still in flight.
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
    }

    /**
     * TokenをMAにRegistrationする
     */
    @NonNull
    @Override
    public Worker.Result doWork() {

        LogUtil.d(TAG, "doWork");

        // The token is fetched asynchronously on a separate executor. doWork returns success
        // straight away, without waiting for the fetch or the server call.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(Executors.newCachedThreadPool(), instanceIdResult -> {
                    String token = instanceIdResult.getToken();
                    LogUtil.d(TAG, "Refreshed token");

                    sendRegistrationToServer(token);
                });

        return Result.success();
    }

    private void sendRegistrationToServer(String token) {

        LogUtil.d(TAG, "sendRegistrationToServer");

        // A null or empty token is still sent, as an empty string, and is logged as
        // deregistration.
        if (!TextUtils.isEmpty(token)) {
            LogUtil.d(TAG, "sendRegistrationToServer:FCM登録");
            execTokenRegisterApi(token, "LVサーバへのRegistrationID登録");
        } else {
            LogUtil.d(TAG, "sendRegistrationToServer:FCM登録解除");
            execTokenRegisterApi("", "FCM登録解除");
        }
    }

    // 端末IDトークン登録
    private void execTokenRegisterApi(String token, final String loginfo) {
        initMaBaasApi2Client();
        // Clearing first disposes any earlier request, so only the latest registration's
        // subscription is held.
        compositeDisposable.clear();
        Disposable disposable = client.execTokenRegisterApi(token, "B05", CoreUtil.getUserAgent(getApplicationContext()))
                .subscribe(result -> {
                    LogUtil.d(TAG, "execTokenRegisterApi.onSuccess");
                    LogUtil.d(TAG, "sendRegistrationToServer:" + loginfo + "成功");
                }, e -> {
                    LogUtil.d(TAG, "execTokenRegisterApi.onError:" + e.toString());
                    LogUtil.d(TAG, "sendRegistrationToServer:" + loginfo + "失敗");
                    e.printStackTrace();
                });

        compositeDisposable.add(disposable);
    }

    private void initMaBaasApi2Client() {
        // The client is created lazily, once per worker instance.
        if (client == null) {
            client = MaBaasApi2Util.createClient(getApplicationContext());
        }
    }

}
