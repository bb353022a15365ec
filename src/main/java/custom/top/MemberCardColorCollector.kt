/*
 * Maps each member card color value to a passport drawable and sets it on the card image.
 */
package custom.top

import androidx.core.content.ContextCompat
import com.seldedex.ma2.R
import custom.repository.MemberCardColorRepository
import kotlinx.coroutines.flow.FlowCollector

class MemberCardColorCollector(private val fragment: CustomTopFragment)
    : FlowCollector<MemberCardColorRepository.MemberCardColor> {
    override suspend fun emit(value: MemberCardColorRepository.MemberCardColor) {
        // Only GOLD picks the gold image; any other color value shows the red one.
        val resId = if (value == MemberCardColorRepository.MemberCardColor.GOLD)
            R.drawable.gold_passport else R.drawable.red_passport
        fragment.binding.layoutCard.imageMemberCard.run {
            setImageDrawable(ContextCompat.getDrawable(context, resId))
        }
    }
}
