/*
 * Carries launch parameters between components as a Bundle: createBundle writes them and parse
 * reads them back as a read-only LaunchedParams. Bundle keys are the property names taken from
 * property references, so renaming a property changes its key, and the string literals in
 * LaunchedParamsKt must still match.
 */
package com.seldedex.ma2.apputil

import android.os.Bundle
import androidx.core.os.bundleOf
import kotlin.jvm.JvmStatic

abstract class LaunchedParams {


    abstract val appLaunchPushId: String?

    abstract val appLaunchPushIdType: String?

    abstract val appLaunchPushTitle: String?


    abstract val appLaunchPushCommand: String?


    abstract val appLaunchUrlScheme: String?


    companion object {

        // Push overload. The command is non-null, which is what launchType checks to recognize a
        // push launch.
        @JvmStatic
        fun createBundle(
            appLaunchPushCommand: String,
            appLaunchPushId: String?,
            appLaunchPushIdType: String?,
            appLaunchPushTitle: String?,
        ): Bundle = bundleOf(
            LaunchedParams::appLaunchPushCommand.name to appLaunchPushCommand,
            LaunchedParams::appLaunchPushId.name to appLaunchPushId,
            LaunchedParams::appLaunchPushIdType.name to appLaunchPushIdType,
            LaunchedParams::appLaunchPushTitle.name to appLaunchPushTitle,
        )

        // URL overload. It sets only the scheme key, so parse yields null for every push field.
        @JvmStatic
        fun createBundle(
            appLaunchUrlScheme: String,
        ): Bundle = bundleOf(
            LaunchedParams::appLaunchUrlScheme.name to appLaunchUrlScheme,
        )

        // A null bundle or a missing key yields null for that field. Each value is read once, when
        // the object is created.
        @JvmStatic
        fun parse(value: Bundle?): LaunchedParams = object : LaunchedParams() {
            override val appLaunchPushId: String? =
                value?.getString(::appLaunchPushId.name)
            override val appLaunchPushIdType: String? =
                value?.getString(::appLaunchPushIdType.name)
            override val appLaunchPushTitle: String? =
                value?.getString(::appLaunchPushTitle.name)
            override val appLaunchPushCommand: String? =
                value?.getString(::appLaunchPushCommand.name)
            override val appLaunchUrlScheme: String? =
                value?.getString(::appLaunchUrlScheme.name)
        }
    }
}
