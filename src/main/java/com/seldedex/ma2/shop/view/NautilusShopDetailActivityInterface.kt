/*
 * Places the shop detail fragment into a container of an AppCompatActivity that implements this
 * interface, taking the shop from the Intent that launched it. transactShopDetailFragment asks
 * getShopIdFromIntent first and falls back to getClientShopCodeFromIntent. It turns whichever
 * value it finds into a NautilusShopDetailNavParams Bundle for NautilusShopDetailFragment. The
 * nested Builder writes the same "shopId" and "clientShopCode" extras that those getters read, so
 * both sides must keep those keys in step.
 */
package com.seldedex.ma2.shop.view

import android.content.Context
import android.content.Intent
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity

/**
 * 店舗詳細画面のActivity実装をサポートするinterface
 */
@Deprecated(
    message = "標準実装ではViewとしての描画処理のほとんどはFragment側が担っており、" +
            "カスタマイズする場合はこのinterfaceを実装しても意味がないことから廃止します。" +
            "標準実装のFragmentを利用する場合はonCreateで呼び出してください",
    replaceWith = ReplaceWith(
        expression = "supportFragmentManager.commit {" +
                " replace(containerId, NautilusShopDetailFragment.newInstance(intent.extras!!)) " +
                "}"
    ),
    level = DeprecationLevel.WARNING
)
interface NautilusShopDetailActivityInterface {

    /**
     * 店舗詳細画面に必要なパラメータを設定可能なクラス
     */
    @Deprecated(
        message = "Router経由の呼び出しに変更するため廃止します"
    )
    interface Builder {
        /**
         * 店舗IDによる店舗指定
         */
        @Deprecated(
            message = "Router経由の呼び出しに変更するため廃止します",
            replaceWith = ReplaceWith(
                expression = "NautilusShopDetailNavParams.createBundle(shopId = shopId)"
            )
        )
        /**
         * Stored under "shopId", the key getShopIdFromIntent reads; a negative ID stored here
         * reads back as null there.
         */
        fun Intent.putShopId(shopId: Int) {
            putExtra("shopId", shopId)
        }

        /**
         * クライアント店舗コードによる店舗指定
         */
        @Deprecated(
            message = "Router経由の呼び出しに変更するため廃止します",
            replaceWith = ReplaceWith(
                expression = "NautilusShopDetailNavParams.createBundle(clientShopCode = clientShopCode)"
            )
        )
        /**
         * Stored under "clientShopCode", the key getClientShopCodeFromIntent reads.
         */
        fun Intent.putClientShopCode(clientShopCode: String) {
            putExtra("clientShopCode", clientShopCode)
        }

        /**
         * 店舗IDによる店舗詳細画面を開くIntentを生成する
         */
        @Deprecated(
            message = "Router経由の呼び出しに変更するため廃止します",
            replaceWith = ReplaceWith(
                expression = "NautilusShop.router.routeShopDetail(Context, NautilusShopDetailNavParams.createBundle(shopId))"
            )
        )
        fun createIntent(context: Context, shopId: Int): Intent

        /**
         * クライアント店舗コードによる店舗詳細画面を開くIntentを生成する
         */
        @Deprecated(
            message = "Router経由の呼び出しに変更するため廃止します",
            replaceWith = ReplaceWith(
                expression = "NautilusShop.router.routeShopDetail(Context, NautilusShopDetailNavParams.createBundle(clientShopCode))"
            )
        )

        fun createIntent(context: Context, clientShopCode: String): Intent
    }

    /**
     *  店舗詳細画面のFragmentハンドリング
     */
    @Deprecated(
        message = "Router経由の呼び出しに変更するため廃止します。" +
                "Activityの生成はNautilusShop.router.routeShopDetailを利用するように改めた上で、" +
                "このinterfaceの継承をやめてください",
        replaceWith = ReplaceWith(
            expression =
                "supportFragmentManager.commit { replace(containerId, NautilusShopDetailFragment.newInstance(intent.extras!!)) }"
        )
    )
    /**
     * The shop ID wins when the Intent carries both extras, so the client shop code is then
     * ignored; with neither extra it throws IllegalArgumentException.
     */
    fun transactShopDetailFragment(@IdRes containerId: Int) {
        // A non-AppCompatActivity implementer returns here silently, so the getters'
        // IllegalStateException is never reached through this method.
        val activity = (this as? AppCompatActivity) ?: return

        val transaction = activity.supportFragmentManager.beginTransaction()

        // also returns the non-null ID, so the run fallback executes only when no usable ID
        // exists.
        getShopIdFromIntent()?.also { shopId ->
            transaction.replace(
                containerId,
                NautilusShopDetailFragment.newInstance(
                    NautilusShopDetailNavParams.createBundle(shopId)
                )
            )
        } ?: run {
            // let yields the FragmentTransaction returned by replace, so the throw is reached only
            // when the code is null as well.
            getClientShopCodeFromIntent()?.let { clientShopCode ->
                transaction.replace(
                    containerId,
                    NautilusShopDetailFragment.newInstance(
                        NautilusShopDetailNavParams.createBundle(clientShopCode)
                    )
                )
            } ?: throw IllegalArgumentException("店舗情報が存在しない")
        }

        // commit() schedules the replacement on the FragmentManager rather than running it at
        // once.
        transaction.commit()
    }

    @Deprecated(
        message = "Router経由の呼び出しに変更するため廃止します",
        replaceWith = ReplaceWith(expression = "NautilusShopDetailNavParams.parse(Bundles)",)
    )
    @Throws(IllegalStateException::class, IllegalArgumentException::class)
    fun getShopIdFromIntent(): Int? {
        val activity = (this as? AppCompatActivity)
            ?: throw IllegalStateException("AppCompatActivityではない")
        // -1 is the default for a missing extra; any negative stored value also maps to null,
        // while 0 counts as a real ID.
        val id = activity.intent.getIntExtra("shopId", -1)
        return if (id < 0) null
        else id
    }

    @Deprecated(
        message = "Router経由の呼び出しに変更するため廃止します",
        replaceWith = ReplaceWith(expression = "NautilusShopDetailNavParams.parse(Bundles)",)
    )
    @Throws(IllegalStateException::class)
    fun getClientShopCodeFromIntent(): String? {
        val activity = (this as? AppCompatActivity)
            ?: throw IllegalStateException("AppCompatActivityではない")
        // Null when the extra is absent.
        return activity.intent.getStringExtra("clientShopCode")
    }
}
