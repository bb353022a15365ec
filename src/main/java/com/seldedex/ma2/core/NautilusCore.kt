package com.seldedex.ma2.core

import com.seldedex.ma2.tools.cryptography.NautilusCryptographyUtil
import com.seldedex.ma2.tools.logging.LogLevel

/**
 * What every module reads from the core (modules take it by delegation to [NautilusApp]).
 */
interface NautilusCore {
    val nautilusApiKey: String
    val nautilusConfig: NautilusAppConfig
    val nautilusAppInfo: NautilusAppInfo
    val nautilusLogLevel: LogLevel
    val cryptographyUtil: NautilusCryptographyUtil
}
