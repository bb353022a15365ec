/*
 * Resolves CreationExtras lazily: a non-null result from the optional producer wins, otherwise the
 * owner's defaults or an empty set.
 */
package custom.top

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies creation extras from the given producer, falling back to the owner's defaults.
 */
internal class ExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        return if (extras != null) {
            extras
        } else {
            // The owner delegate is only forced here, so supplying extras never resolves the
            // owner.
            val owner = ownerDelegate.value
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                // Owners that do not implement HasDefaultViewModelProviderFactory provide no
                // defaults, so the extras are empty.
                CreationExtras.Empty
            }
        }
    }
}
