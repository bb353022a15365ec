/*
 * Names the two ways the app can be launched with parameters.
 */
package com.seldedex.ma2.apputil

enum class AppLaunchType {
    PUSH_NOTIFICATION,
    URL_SCHEME
}
