/*
 * Sends view-count increment requests for a benefit and keeps each subscription, so that they can
 * be cancelled together. benefitViewInc gets the request from MaBaasViewIncrementApiUtil,
 * subscribes to it and adds the returned Disposable to the shared CompositeDisposable. stop()
 * empties that container.
 */
package com.garvafen.custom.core.api.view.increment

import com.garvafen.custom.view_increment.MaBaasViewIncrementApiUtil
import com.lv.imanara.core.base.logic.MAActivity
import com.lv.imanara.core.maapi.result.MaBaasApiBaseResult
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Process-wide singleton. Each call adds its view-increment request; stop() disposes those still
 * in flight.
 */
class ViewIncrementManager private constructor() {

    /**
     * インタフェースへの処理呼び出しにRx連携のRetrofitを使用。
     *
     * CompositeDisposableに各Singleから得られるDisposableを追加し、
     * ViewIncrementManager#stop呼び出しで一括Disposeする。
     *
     * Disposeを実行することで、以降OnSubscribeの処理は動作しない。
     */
    private val compositeDisposable = CompositeDisposable()

    fun benefitViewInc(activity: MAActivity, benefitId: String, benefitType: String?, shopId: String?, transitionType: String?) {
        // Both handlers are empty. The response is handled only by the doOnSuccess step in the
        // util, and an error stops here without reaching the caller.
        val disposable =
            MaBaasViewIncrementApiUtil.execBenefitViewInc(benefitId, benefitType, shopId, transitionType, activity.windowId, activity.userAgent)
                .subscribe(
                    { maBaasApiBaseResult: MaBaasApiBaseResult -> },
                    { throwable -> }
                )
        compositeDisposable.add(disposable)
    }

    fun stop() {
        // clear() disposes every pending request but leaves the container usable, unlike
        // dispose(), so benefitViewInc still works after stop().
        compositeDisposable.clear()
    }

    companion object {

        private var instance: ViewIncrementManager? = null

        fun getInstance(): ViewIncrementManager =
            instance ?: synchronized(this) {
                instance ?: ViewIncrementManager().also { instance = it }
            }

        const val TRANSITION_TYPE_CLICK_URL = "benefit_view_click_url" // お得クリックURLクリック時の遷移タイプ値
    }
}
