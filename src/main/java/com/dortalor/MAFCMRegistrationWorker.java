/*
 * Runs as a WorkManager job that fetches the current Firebase instance token and posts it to the
 * server through MaBaasApi2Client. doWork blocks its worker thread twice: first on Tasks.await for
 * the token, then on a one-count latch that the API callbacks or onStopped release. The volatile
 * registered flag is set only by the success callback and decides between success and retry. An
 * empty token is sent as an empty string.
 */
package com.dortalor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public class MAFCMRegistrationWorker extends Worker {

    private static final String TAG = MAFCMRegistrationWorker.class.getSimpleName();

    private MaBaasApi2Client client = null;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Single-use gate: the success callback, the error callback and onStopped all count it down,
     * and any one of them frees doWork.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    /**
     * Read by doWork after the latch opens. It stays false on error or stop, which makes the
     * result retry.
     */
    private volatile boolean registered = false;

    public MAFCMRegistrationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void onStopped() {
        super.onStopped();

        LogUtil.d(TAG, "onStopped called");

        // Clearing disposes the pending API call so its callbacks no longer run. Counting down
        // then frees doWork, which returns retry because registered is still false.
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
        latch.countDown();
    }

    /**
     * TokenをMAにRegistrationする
     */
    @NonNull
    @Override
    public Worker.Result doWork() {

        LogUtil.d(TAG, "doWork");

        // The token is fetched and sent on this worker thread. doWork waits for the fetch and
        // the server call, and asks for a retry if either fails.
        try {
            String token = Tasks.await(FirebaseInstanceId.getInstance().getInstanceId()).getToken();
            LogUtil.d(TAG, "Refreshed token");

            sendRegistrationToServer(token);
            // Waits for a callback or onStopped; without this wait doWork would return before the
            // asynchronous call finishes.
            latch.await();
        } catch (ExecutionException | InterruptedException e) {
            LogUtil.d(TAG, "getInstanceId failed:" + e.toString());
            return Result.retry();
        }

        return registered ? Result.success() : Result.retry();
    }

    private void sendRegistrationToServer(String token) {

        LogUtil.d(TAG, "sendRegistrationToServer");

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
        // Drops any earlier subscription before the new one is added.
        compositeDisposable.clear();
        Disposable disposable = client.execTokenRegisterApi(token, "B05", CoreUtil.getUserAgent(getApplicationContext()))
                .subscribe(result -> {
                    LogUtil.d(TAG, "execTokenRegisterApi.onSuccess");
                    LogUtil.d(TAG, "sendRegistrationToServer:" + loginfo + "成功");
                    registered = true;
                    latch.countDown();
                }, e -> {
                    LogUtil.d(TAG, "execTokenRegisterApi.onError:" + e.toString());
                    LogUtil.d(TAG, "sendRegistrationToServer:" + loginfo + "失敗");
                    e.printStackTrace();
                    latch.countDown();
                });

        compositeDisposable.add(disposable);
    }

    private void initMaBaasApi2Client() {
        if (client == null) {
            client = MaBaasApi2Util.createClient(getApplicationContext());
        }
    }

}
