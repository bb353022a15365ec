/*
 * Shows a card's stamps as Compose cells, one per slot; each cell renders the Stamp composable
 * with the card and its position.
 */
package com.seldedex.ma2.stamp_ui.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp_ui.R

/**
 * One cell per stamp slot of the card; each cell draws [Stamp] for its position.
 */
internal class StampAdapter(
    private val stampCard: StampCard,
    private val imageLoader: ImageLoader
) : RecyclerView.Adapter<StampAdapter.StampViewHolder>() {

    class StampViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StampViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_stamp_item, parent, false)
        return StampViewHolder(view.findViewById(R.id.compose_stamp))
    }

    override fun onBindViewHolder(holder: StampViewHolder, position: Int) {
        // setContent replaces the earlier composition, so a recycled cell draws the slot for its
        // new position.
        holder.composeView.setContent { Stamp(stampCard, position) }
    }

    /**
     * A negative stamp count yields no cells instead of an error.
     */
    override fun getItemCount(): Int = stampCard.numberOfStamps.coerceAtLeast(0)
}
