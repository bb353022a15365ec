package custom.top

import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.databinding.ItemTopViewHolderBinding

/** One coupon or content cell of the top screen's carousels. */
class TopViewHolder(val binding: ItemTopViewHolderBinding) : RecyclerView.ViewHolder(binding.root)
