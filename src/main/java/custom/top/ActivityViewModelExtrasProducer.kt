/*
 * Supplies the CreationExtras used when a fragment asks for a ViewModel owned by its host
 * activity.
 */
package custom.top

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 指定のCreationExtrasがなければアクティビティの既定値を返す
 */
class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    /**
     * requireActivity throws IllegalStateException when the fragment is detached, so call this
     * only while attached.
     */
    override operator fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
