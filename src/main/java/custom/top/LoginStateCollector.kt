/*
 * Switches the top screen between member and non-member layouts on each login state value,
 * toggling each card and menu pair as exact opposites. For logged-in users, it also fills in the
 * barcode image file and the displayed member number from the GarvafenAnpassManager singleton.
 */
package custom.top

import android.net.Uri
import androidx.core.view.isVisible
import custom.GarvafenAnpassManager
import kotlinx.coroutines.flow.FlowCollector

class LoginStateCollector(private val fragment: CustomTopFragment) : FlowCollector<Boolean> {
    override suspend fun emit(isLoggedIn: Boolean) {
        // カード表示
        fragment.binding.layoutCard.layoutCardMember.isVisible = isLoggedIn
        fragment.binding.layoutCard.layoutCardNoMember.isVisible = !isLoggedIn
        // その他のメニュー
        fragment.binding.layoutBody.layoutButtons.layoutMember.isVisible = isLoggedIn
        fragment.binding.layoutBody.layoutButtons.layoutNoMember.isVisible = !isLoggedIn
        if (isLoggedIn) {
            // 会員の場合はバーコードとお客様番号を表示
            fragment.binding.layoutCard.run {
                val garvafenAnpassManager = GarvafenAnpassManager.getInstance()
                // If no barcode file is returned, the image keeps whatever it showed before.
                garvafenAnpassManager.getBarcodeFile(fragment.context)?.let {
                    imageBarcode.setImageURI(Uri.fromFile(it))
                }
                textMemberNo.text = garvafenAnpassManager.getDisplayedAnpassNo()
            }
        }
    }
}
