/*
 * Renders a fixed list of GuideItem rows in three layouts and forwards row taps to a callback
 * supplied by the caller. getItemViewType maps each item's type to a view type, onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder fills it and attaches a click listener that
 * hands the item back to onClick. Section rows are shown but get no data and no listener.
 */
package custom.guide

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.databinding.ItemGuideListHolderBinding
import com.seldedex.ma2.databinding.ItemGuideListSectionHolderBinding
import com.seldedex.ma2.databinding.ItemGuideOssBinding

class GuideListAdapter(
    private val guideList: List<GuideItem>,
    private val onClick: (GuideItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * These values only need to be distinct within this adapter; getItemViewType returns them
         * and onCreateViewHolder switches on them.
         */
        private const val VIEW_TYPE_SECTION = 0
        private const val VIEW_TYPE_CELL = 1
        private const val VIEW_TYPE_OSS = 2
    }

    class ListItemViewHolder(
        val binding: ItemGuideListHolderBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class ListSectionViewHolder(
        val binding: ItemGuideListSectionHolderBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class ListOSSViewHolder(
        val binding: ItemGuideOssBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SECTION ->
                ListSectionViewHolder(
                    ItemGuideListSectionHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            VIEW_TYPE_CELL ->
                ListItemViewHolder(
                    ItemGuideListHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            VIEW_TYPE_OSS ->
                ListOSSViewHolder(
                    ItemGuideOssBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            else -> {
                // An unknown view type falls back to the cell layout, which matches the fallback
                // in getItemViewType.
                ListItemViewHolder(
                    ItemGuideListHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Section rows carry no data, so their layout stays as inflated and no click listener is
        // set.
        if (holder is ListSectionViewHolder) {
            // nothing to do
        } else {
            val item = guideList[position]
            when (holder) {
                is ListItemViewHolder -> {
                    val binding = holder.binding
                    // Each bind replaces the previous listener, so a recycled holder reports the
                    // item at its current position.
                    binding.root.setOnClickListener {
                        onClick(item)
                    }
                    // Title and icon are set separately: a GuideTextItem gets a title, and only a
                    // GuideListIconItem also gets an icon.
                    if (item is GuideTextItem) {
                        binding.textTitle.setText(item.titleRes)
                    }
                    if (item is GuideListIconItem) {
                        binding.imageIcon.setImageResource(item.iconRes)
                    }
                }
                is ListOSSViewHolder -> {
                    val binding = holder.binding
                    binding.root.setOnClickListener {
                        onClick(item)
                    }
                }
                else -> {
                    // no-op
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any GuideItem not matched below, such as a plain GuideTextItem, is drawn as a cell.
        return when (guideList[position]) {
            is GuideListIconItem -> VIEW_TYPE_CELL
            is GuideOssItem -> VIEW_TYPE_OSS
            is GuideSectionItem -> VIEW_TYPE_SECTION
            else -> VIEW_TYPE_CELL
        }
    }

    override fun getItemCount() = guideList.size
}
