/*
 * Starts Koin with the application context; Koin starts once per process, so setup should run only
 * once.
 */
package com.seldedex.fulton.setting

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

object FultonSetting {
    fun setup(application: Application) {
        startKoin {
            androidContext(application.applicationContext)
        }
    }
}
