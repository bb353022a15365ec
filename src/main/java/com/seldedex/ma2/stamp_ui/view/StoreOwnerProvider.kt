/*
 * Casts the producer's result to a ViewModelStoreOwner on each call; any other type throws
 * ClassCastException.
 */
package com.seldedex.ma2.stamp_ui.view

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
