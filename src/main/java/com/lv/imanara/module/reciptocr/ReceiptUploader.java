/*
 * Uploads receipt images through MaBaasApi2Client. start writes each image's bytes to numbered
 * JPEG files in the activity cache directory and wraps each written file as a RequestBody keyed by
 * its name. It then sends the map and routes the RxJava result to ReceiptUploadFinishListener as
 * finished or failed. The subscription is kept in a CompositeDisposable that pause and destroy
 * clear, once this object is registered as a Lifecycle observer, so a late result reaches no
 * listener.
 */
package com.lv.imanara.module.reciptocr;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReceiptUploader implements LifecycleObserver {
    private final MAActivity mMAActivity;
    private final ReceiptUploadFinishListener mReceiptUploadFinishListener;
    private final MaBaasApi2Client client;
    /**
     * Holds the in-flight upload subscription; clearing it disposes the request and stops its
     * callbacks.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Maps parameter names to image bodies for the upload; it is reused across calls and emptied
     * at the start of each one.
     */
    private HashMap<String, RequestBody> requestBodyHashMap = new HashMap<>();

    public ReceiptUploader(MAActivity activity, ReceiptUploadFinishListener listener) {
        mMAActivity = activity;
        client = MaBaasApi2Util.createClient(activity);
        mReceiptUploadFinishListener = listener;
    }

    public void start(ArrayList<MAReceiptImage> receiptImageList) {
        // 前回の画像データの残存がある時は削除しておく
        requestBodyHashMap.clear();
        // Deletes cache files image01.jpeg to image10.jpeg left by an earlier call before new ones
        // are written.
        for (int i=0; i<10; i++) {
            // %02d with Locale.US pads to two ASCII digits: index 0 becomes "image01" and index 9
            // becomes "image10".
            String imageParamName = "image" + String.format(Locale.US, "%02d", i + 1);
            File beforeImageFile = new File(mMAActivity.getCacheDir(), imageParamName + ".jpeg");
            beforeImageFile.delete();
        }

        for (int i=0; i<receiptImageList.size(); i++) {
            // リクエストボディ準備(ファイル作成)
            String imageParamName = "image" + String.format(Locale.US, "%02d", i + 1);
            FileOutputStream freceiptimg = null;
            try{
                File receiptimage  = new File(mMAActivity.getCacheDir(), imageParamName + ".jpeg");
                // createNewFile returns false for an existing file, but the exists check still
                // passes and the stream overwrites it.
                receiptimage.createNewFile();
                if (receiptimage.exists()) {
                    freceiptimg = new FileOutputStream(receiptimage);
                    freceiptimg.write(receiptImageList.get(i).getImageData());
                }
            }catch (IOException e){
                // Removes a partly written file so the exists check below leaves it out of the
                // request.
                new File(mMAActivity.getCacheDir(), imageParamName + ".jpeg").delete();
                if(!TextUtils.isEmpty(e.getMessage())){
                    LogUtil.e("ReceiptUploader: " + e.getMessage());
                }

            } finally {
                // Closed in finally so the stream is released whether or not the write threw.
                try {
                    if(freceiptimg!=null){
                        freceiptimg.close();
                    }
                } catch ( IOException e ) {
                    if(!TextUtils.isEmpty(e.getMessage())){
                        LogUtil.e("ReceiptUploader: " + e.getMessage());
                    }
                }
            }

            // リクエストボディ準備
            File imageFile = new File(mMAActivity.getCacheDir(), imageParamName + ".jpeg");
            // Only files that survived the write are added to the map; an empty image list still
            // sends the upload, with an empty map.
            if (imageFile.exists()) {
                requestBodyHashMap.put(imageParamName, RequestBody.create(imageFile, MediaType.parse("image/jpeg")));
            }
        }

        // Disposes any earlier upload still running, so only this call's result reaches the
        // listener.
        compositeDisposable.clear();
        // Rxjava3使用
        Disposable disposable = client.execUploadReceipt(requestBodyHashMap, mMAActivity.getWindowId(), mMAActivity.getUserAgent())
                .subscribe(
                        maBaasApiUploadReceiptResult -> {
                            LogUtil.d(getClass().getSimpleName(), "onNext");
                            // Success needs both stat "ok" and rewardResult "SUCCESS"; an ok
                            // response with any other reward result is reported as a failure
                            // carrying the response's message and code.
                            if (maBaasApiUploadReceiptResult != null && "ok".equals(maBaasApiUploadReceiptResult.stat)) {
                                if ("SUCCESS".equals(maBaasApiUploadReceiptResult.rewardResult)) {
                                    if (mReceiptUploadFinishListener != null) {
                                        mReceiptUploadFinishListener.onReceiptUploadFinished();
                                    }
                                } else {
                                    if (mReceiptUploadFinishListener != null) {
                                        mReceiptUploadFinishListener.onReceiptUploadFailed(maBaasApiUploadReceiptResult.errorMsg, maBaasApiUploadReceiptResult.errorCode);
                                    }
                                }
                            } else {
                                // A null result or a stat other than "ok" counts as failure;
                                // message and code stay null when there is no result object.
                                if (mReceiptUploadFinishListener != null) {
                                    String errorMsg = null;
                                    String errorCode = null;
                                    if (maBaasApiUploadReceiptResult != null) {
                                        errorMsg = maBaasApiUploadReceiptResult.errorMsg;
                                        errorCode = maBaasApiUploadReceiptResult.errorCode;
                                        LogUtil.d(getClass().getSimpleName(), "failed:"  + errorMsg + " (" + errorCode + ")");
                                    }
                                    mReceiptUploadFinishListener.onReceiptUploadFailed(errorMsg, errorCode);
                                }
                            }
                        },
                        throwable -> {
                            LogUtil.d(getClass().getSimpleName(), "onError:" + throwable.getMessage());
                            // Errors from the stream first go through the client's shared failure
                            // handling, then the listener gets a failure with null message and
                            // code.
                            client.checkApiFailure(null, mMAActivity, null);

                            if (mReceiptUploadFinishListener != null) {
                                mReceiptUploadFinishListener.onReceiptUploadFailed(null, null);
                            }
                        }
                );
        compositeDisposable.add(disposable);
    }

    interface ReceiptUploadFinishListener {
        void onReceiptUploadFinished();
        void onReceiptUploadFailed(String errorMsg, String errorCode);
    }

    /**
     * Runs only when this object is observing a Lifecycle; on pause the upload is disposed and its
     * callbacks no longer fire.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        LogUtil.d(getClass().getSimpleName(), "onPause called");
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * Clears again on destroy; clear, unlike dispose, leaves the CompositeDisposable usable for a
     * later start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        LogUtil.d(getClass().getSimpleName(), "onDestroy called");
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
