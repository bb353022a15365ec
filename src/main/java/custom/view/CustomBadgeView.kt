/*
 * A count badge that hides itself for zero or negative counts and caps the shown number at 99 with
 * a plus sign. Each call to setCount sets the badge's visibility, number text, plus-sign
 * visibility and the aspect ratio of the number container together, so the four always agree.
 */
package custom.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.seldedex.ma2.databinding.ViewCustomBadgeBinding

class CustomBadgeView : FrameLayout {
    private val binding = ViewCustomBadgeBinding.inflate(LayoutInflater.from(context), this, true)

    fun setCount(count: Int) {
        if (count <= 0) {
            binding.root.visibility = View.GONE
            return
        }

        binding.root.visibility = View.VISIBLE
        val ratio: String
        // For example, 150 shows "99" with the plus sign and the wider 1.25:1 ratio, which leaves
        // room for the sign. Any count from 1 to 99 shows as is, in a square container.
        if (count > MAX_COUNT) {
            binding.number.text = MAX_COUNT.toString()
            binding.plus.visibility = View.VISIBLE
            ratio = "W,1.25:1"
        } else {
            binding.number.text = count.toString()
            binding.plus.visibility = View.GONE
            ratio = "W,1:1"
        }

        (binding.layoutBadgeNumber.layoutParams as ConstraintLayout.LayoutParams).let { layoutParams ->
            layoutParams.dimensionRatio = ratio
            // The params are assigned back so that the view takes up the changed dimensionRatio
            // and requests a new layout.
            binding.layoutBadgeNumber.layoutParams = layoutParams
        }
    }

    companion object {
        private const val MAX_COUNT = 99
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
