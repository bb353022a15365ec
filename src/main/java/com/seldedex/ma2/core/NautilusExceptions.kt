package com.seldedex.ma2.core

/** A module is called before it was initialized. */
class NautilusUninitializedException(moduleName: String?) :
    IllegalStateException("$moduleName is not initialized")

/** A module is called while it is unavailable. */
class NautilusUnavailableException(moduleName: String?) :
    IllegalStateException("$moduleName is unavailable")

/** A module is called while it is restricted (its config is not active). */
class NautilusIllegalStateException(moduleName: String?) :
    IllegalStateException("$moduleName is restricted")

/** The encrypted store cannot be used. */
class NautilusCryptoException(message: String?, cause: Throwable? = null) : Exception(message, cause)
