/*
 * Carries the content detail screen's arguments through a Bundle. createBundle writes the content
 * ID, the content type's typeValue and an optional push ID under private keys. parse reads them
 * back into an anonymous instance whose properties are fixed once its init block finishes. Both
 * functions must agree on the keys and on storing the type as its Int typeValue.
 */
package com.seldedex.ma2.content.view

import android.os.Bundle
import androidx.core.os.bundleOf
import com.seldedex.ma2.content.ContentType
import kotlin.jvm.JvmStatic

/**
 * コンテンツ詳細画面の遷移パラメータ
 */
abstract class ContentDetailNavParams {
    abstract val contentId: Int
    abstract val contentType: ContentType
    abstract val pushId: Int?

    companion object {
        private const val ARG_CONTENT_ID = "contentId"
        private const val ARG_CONTENT_TYPE = "contentType"
        private const val ARG_PUSH_ID = "pushId"

        /**
         *　移動先フラグメントを初期化するためのBundleを生成します。
         */
        @JvmStatic
        fun createBundle(
            contentId: Int,
            contentType: ContentType,
            pushId: Int? = null,
        ) = bundleOf(
            ARG_CONTENT_ID to contentId,
            ARG_CONTENT_TYPE to contentType.typeValue,
            ARG_PUSH_ID to pushId,
        )

        /**
         *　引数に渡ってきたBundleから、コンテンツIDとコンテンツ種別IDを解析します。
         *　@throws IllegalArgumentException - コンテンツIDまたはコンテンツ種別が存在しない
         */
        @JvmStatic
        fun parse(value: Bundle): ContentDetailNavParams = object : ContentDetailNavParams() {
            override val contentId: Int
            override val contentType: ContentType
            override val pushId: Int?

            init {
                // A missing ID or type reads as -1. So a negative ID, or a type value that
                // ContentType.fromTypeValue cannot map, throws IllegalArgumentException.
                val argContentId = value.getInt(ARG_CONTENT_ID, -1)
                val argContentType = value.getInt(ARG_CONTENT_TYPE, -1)
                val parsedContentType = ContentType.fromTypeValue(argContentType)
                when {
                    argContentId < 0 || parsedContentType == null ->
                        throw IllegalArgumentException("コンテンツ情報が存在しない")
                    else -> {
                        contentId = argContentId
                        contentType = parsedContentType
                        // A null push ID stored by createBundle reads back as the default 0. Any
                        // value of 0 or less becomes null, so 0 or -5 yield null, while 42 stays
                        // 42.
                        val originalPushId = value.getInt(ARG_PUSH_ID, 0)
                        pushId = if (originalPushId > 0) originalPushId else null
                    }
                }
            }
        }
    }
}
