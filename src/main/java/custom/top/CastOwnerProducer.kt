/*
 * Casts whatever the wrapped producer returns to a ViewModelStoreOwner, throwing
 * ClassCastException otherwise.
 */
package custom.top

import androidx.lifecycle.ViewModelStoreOwner

internal class CastOwnerProducer(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
