/*
 * Loads the brand list from the API, stores it on the User singleton, and tells an optional
 * listener when the attempt is over. update finishes at once without a request when the brand
 * attribute is off; otherwise it issues one request and replaces any still pending. The listener
 * fires on an ok response, a non-ok response and an error alike, so it marks completion rather
 * than success. A request disposed on ON_DESTROY never calls it.
 */
package com.lv.imanara.core.base.logic;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.model.actor.User;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class BrandListUpdater implements LifecycleObserver {

    private static final String TAG = "BrandListUpdater";

    public interface BrandListUpdateListener {
        void onUpdateFinished();
    }

    private final MAActivity mActivityContext;

    private final MaBaasApi2Client client;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private BrandListUpdateListener mBrandListUpdateListener;

    public BrandListUpdater(MAActivity context) {
        mActivityContext = context;
        client = MaBaasApi2Util.createClient(mActivityContext);
    }

    public void setBrandListUpdateListener(BrandListUpdateListener brandListUpdateListener) {
        mBrandListUpdateListener = brandListUpdateListener;
    }

    /**
     * When the attribute is off, the listener is called synchronously, before update returns.
     */
    public void update() {
        if (!MemberAttributeManager.getProperty("attribute_brand").isUse()) {
            if (mBrandListUpdateListener != null) {
                mBrandListUpdateListener.onUpdateFinished();
            }
            return;
        }

        compositeDisposable.clear();

        final Disposable brandListDisposable = client.execBrandListApi(mActivityContext.getWindowId(),
                mActivityContext.getUserAgent())
                .subscribe(brandListResult -> {
                            LogUtil.d(TAG, "onSuccess");
                            // Only an ok response replaces the stored brand master; otherwise the
                            // previous one stays.
                            if (brandListResult != null && "ok".equals(brandListResult.stat)) {
                                User.getInstance().setBrandMaster(mActivityContext, brandListResult.brandList);
                            }
                            if (mBrandListUpdateListener != null) {
                                mBrandListUpdateListener.onUpdateFinished();
                            }
                        },
                        error -> {
                            LogUtil.d(TAG, "onError:" + error.toString());
                            if (mBrandListUpdateListener != null) {
                                mBrandListUpdateListener.onUpdateFinished();
                            }
                        });

        compositeDisposable.add(brandListDisposable);

    }

    /**
     * Runs only after registration as a Lifecycle observer; clearing cancels a pending request, so
     * the listener is not called afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        LogUtil.d(TAG, "onDestroy called");
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
