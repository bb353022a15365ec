/*
 * Immutable settings made only through Builder; the environment is PUBLIC_PRODUCTION unless
 * setEnvironment is called, and each build call returns a new instance.
 */
package com.seldedex.ma2.core

/**
 * Settings handed to [NautilusApp.initialize].
 */
class NautilusAppConfig private constructor(val environment: DevelopmentEnvironment) {

    class Builder {
        private var environment: DevelopmentEnvironment = DevelopmentEnvironment.PUBLIC_PRODUCTION

        fun setEnvironment(environment: DevelopmentEnvironment): Builder = apply {
            this.environment = environment
        }

        fun build(): NautilusAppConfig = NautilusAppConfig(environment)
    }
}
