/*
 * Lets a fragment reach ViewModels kept in the host activity's store, shared with that activity.
 */
package custom.top

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * アクティビティのViewModelStoreを返す
 */
class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
