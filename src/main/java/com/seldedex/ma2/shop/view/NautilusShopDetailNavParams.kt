/*
 * Builds and reads the argument Bundle for the shop detail screen. Each createBundle stores one
 * shop identifier plus an optional push ID under private keys, and parse reads the same keys back
 * as nullable values.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import androidx.core.os.bundleOf

abstract class NautilusShopDetailNavParams {
    abstract val shopId: Int?
    abstract val clientShopCode: String?
    abstract val pushId: Int?

    companion object {
        private const val ARGS_SHOP_ID = "ARGS_SHOP_ID"
        private const val ARGS_CLIENT_SHOP_CODE = "ARGS_CLIENT_SHOP_CODE"
        private const val ARG_PUSH_ID = "pushId"

        // A null pushId is still stored; parse then reads it back as null.
        @JvmStatic
        fun createBundle(
            shopId: Int,
            pushId: Int? = null,
        ) = bundleOf(
            ARGS_SHOP_ID to shopId,
            ARG_PUSH_ID to pushId
        )

        @JvmStatic
        fun createBundle(
            clientShopCode: String,
            pushId: Int? = null,
        ) = bundleOf(
            ARGS_CLIENT_SHOP_CODE to clientShopCode,
            ARG_PUSH_ID to pushId
        )

        // 未設定の値はnullとして扱う
        @JvmStatic
        fun parse(value: Bundle) = object : NautilusShopDetailNavParams() {
            // Int.MIN_VALUE marks a missing ID; other negative IDs survive here.
            override val shopId: Int? = value.getInt(
                ARGS_SHOP_ID,
                Int.MIN_VALUE,
            ).let {
                if (it == Int.MIN_VALUE) null
                else it
            }

            override val clientShopCode: String? = value.getString(ARGS_CLIENT_SHOP_CODE)

            override val pushId: Int? = value.getInt(
                ARG_PUSH_ID,
                0
            ).let {
                // Zero or negative push IDs become null.
                if (it > 0) it else null
            }

        }
    }
}
