/*
 * Factory that hides the implementation classes and returns the client interfaces, built from a
 * Context, for Java and Kotlin callers.
 */
package com.lv.imanara.core.maapi

import android.content.Context

import kotlin.jvm.JvmStatic

class MaBaasApi2Util {
    companion object {
        @JvmStatic
        fun createClient(context: Context): MaBaasApi2Client = MaBaasApi2ClientImpl(context)
        @JvmStatic
        fun createJsonClient(context: Context): MaBaasApi2JsonClient = MaBaasApi2JsonClientImpl(context)
    }
}
