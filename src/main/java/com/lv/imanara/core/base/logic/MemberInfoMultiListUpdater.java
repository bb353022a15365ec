/*
 * Fetches the member info multi data when the module setting enables it, stores its appended
 * attribute properties as XML text through MemberAttributeManager, and reports the outcome to an
 * optional listener. A failure counts as success whenever earlier XML is already stored, so
 * callers can go on with stale data; onFailed is called only when nothing is stored. As a
 * LifecycleObserver it clears the pending request on pause and destroy, which only takes effect
 * once it has been added to a Lifecycle.
 */
package com.lv.imanara.core.base.logic;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.module.data.multi.AppendAttributeProperties;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class MemberInfoMultiListUpdater implements LifecycleObserver {
    private final MAActivity mMAActivity;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final MemberInfoMultiListUpdateListener mMemberInfoMultiFetchedListener;
    private final MaBaasApi2Client client;

    public MemberInfoMultiListUpdater(MAActivity activity, MemberInfoMultiListUpdateListener listener) {
        mMAActivity = activity;
        mMemberInfoMultiFetchedListener = listener;
        client = MaBaasApi2Util.createClient(activity);
    }

    /**
     * For each start that is not disposed first, a non-null listener gets exactly one of these
     * calls.
     */
    public interface MemberInfoMultiListUpdateListener {
        void onSucceeded();

        void onFailed();
    }

    public void start() {
        // A missing setting, or getUse returning false, skips the request and reports success at
        // once, so a disabled feature never blocks the caller.
        if (ModuleSettingManager.getInstance().getMemberInfoMult() != null
                && ModuleSettingManager.getInstance().getMemberInfoMult().getUse()) {
            compositeDisposable.clear();
            Disposable disposable = client.execMemberInfoMulti(mMAActivity.getWindowId(), mMAActivity.getUserAgent()).subscribe(result -> {
                LogUtil.d(getClass().getSimpleName(), "onNext");
                // An ok result with null appendAttributeProperties still reports success but
                // leaves the stored XML untouched, because saveXml returns early.
                if (result != null && "ok".equals(result.stat)) {
                    saveXml(result.appendAttributeProperties);
                    if (mMemberInfoMultiFetchedListener != null) {
                        mMemberInfoMultiFetchedListener.onSucceeded();
                    }
                } else {
                    // 以前のデータが保持されていればそのまま利用する。
                    if (!TextUtils.isEmpty(MemberAttributeManager.getMultiSelectData())) {
                        if (mMemberInfoMultiFetchedListener != null) {
                            mMemberInfoMultiFetchedListener.onSucceeded();
                        }
                    } else {
                        client.checkApiFailure(result, mMAActivity, null);
                        if (mMemberInfoMultiFetchedListener != null) {
                            mMemberInfoMultiFetchedListener.onFailed();
                        }
                    }
                }
            }, throwable -> {
                LogUtil.d(getClass().getSimpleName(), "onError:" + throwable.toString());
                // On an error, checkApiFailure is given a null result before the stored-data
                // fallback decides between onSucceeded and onFailed.
                client.checkApiFailure(null, mMAActivity, null);
                // 以前のデータが保持されていればそのまま利用する。
                if (!TextUtils.isEmpty(MemberAttributeManager.getMultiSelectData())) {
                    if (mMemberInfoMultiFetchedListener != null) {
                        mMemberInfoMultiFetchedListener.onSucceeded();
                    }
                } else {
                    client.checkApiFailure(null, mMAActivity, null);
                    if (mMemberInfoMultiFetchedListener != null) {
                        mMemberInfoMultiFetchedListener.onFailed();
                    }
                }
            });

            compositeDisposable.add(disposable);
        } else {
            if (mMemberInfoMultiFetchedListener != null) {
                mMemberInfoMultiFetchedListener.onSucceeded();
            }
        }
    }


    /**
     * xmlテキストとして保存する。
     */
    private void saveXml(AppendAttributeProperties properties) {
        if (properties == null) {
            return;
        }
        MemberAttributeManager.setMultiSelectData(getXmlText(properties));
    }

    /**
     * オブジェクトのxmlテキスト表現を取得します
     */
    private String getXmlText(AppendAttributeProperties properties) {
        // Simple XML's Persister writes the object according to its annotations;
        // ByteArrayOutputStream.toString decodes with the platform default charset, and any
        // serialization error yields null, which saveXml then passes on to setMultiSelectData.
        try {
            Serializer serializer = new Persister();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            serializer.write(properties, out);
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clearing disposes the in-flight request, so if the owner pauses before the response arrives,
     * neither listener method is called and nothing is saved.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        LogUtil.d(getClass().getSimpleName(), "onPause called");
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        LogUtil.d(getClass().getSimpleName(), "onDestroy called");
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
