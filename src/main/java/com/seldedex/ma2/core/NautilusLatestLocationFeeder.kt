package com.seldedex.ma2.core

import android.location.Location

/** The last location the app learned, if any. */
interface NautilusLatestLocationFeeder {
    val latestLocation: Location?
}
