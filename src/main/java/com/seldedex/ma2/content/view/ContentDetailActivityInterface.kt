package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.content.ContentType
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

interface ContentDetailActivityInterface {

    /**
     * Implemented by the activity's companion object, so callers build the Intent without an
     * instance.
     */
    interface Builder {
        @Deprecated(
            "コンテンツIDとコンテンツ種別を引数に取る実装に差し替えてください",
            ReplaceWith("createIntent(context, contentId, contentType)"),
            DeprecationLevel.ERROR,
        )
        fun createIntent(context: Context, contentId: Int): Intent

        /**
         * Intent を構築します。
         * @param contentId コンテンツID
         * @param contentType コンテンツ種別
         * @param pushId プッシュ通知ID
         */
        fun createIntent(
            context: Context,
            contentId: Int,
            contentType: ContentType,
            pushId: Int? = null,
        ): Intent
    }

    /**
     * インテントのextrasからコンテンツ詳細フラグメントを生成し、指定のコンテナに配置します。
     * [AppCompatActivity]でない場合は何もしません。
     */
    fun transactContentDetailFragment(containerViewId: Int) {
        (this as? AppCompatActivity)?.run {
            // replace keeps a single detail fragment in the container. ContentDetailActivity calls
            // this only on a fresh start, so a recreated screen keeps its restored fragment.
            supportFragmentManager.beginTransaction().apply {
                // The activity must have been started with extras. Null extras throw here.
                replace(containerViewId, ContentDetailFragment.newInstance(intent.extras!!))
                commit()
            }
        }
    }
}
