/*
 * Collects a Boolean flow and shows or hides the stamp card button together with the bottom spacer
 * of the body layout, so both always share one visibility.
 */
package custom.top

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector

class ButtonStampCardVisibilityCollector(private val fragment: CustomTopFragment) : FlowCollector<Boolean> {
    override suspend fun emit(visible: Boolean) {
        fragment.binding.run {
            // スタンプカードボタンの表示制御
            buttonStampCard.isVisible = visible
            // 余白の制御
            layoutBody.spaceBottom.isVisible = visible
        }
    }
}
