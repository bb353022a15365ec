/*
 * Binds each FultonShop to one list row that shows its name and distance, and passes a tap on the
 * row to the onClick lambda supplied by the dialog. Distances below 1000 use the
 * fulton_shop_distance_m string as a whole number. Larger ones are divided by 1000 and shown with
 * one decimal through the fulton_shop_distance_km string.
 */
package com.seldedex.fulton.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.fultontest.R
import com.seldedex.fultontest.databinding.FultonNearShopListCellBinding
import kotlin.math.round
import kotlin.math.roundToInt

class NearShopListAdapter(
    private val fultonShopList: List<FultonShop>,
    private val onClick: (FultonShop) -> Unit
) : RecyclerView.Adapter<NearShopListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NearShopListViewHolder {
        return NearShopListViewHolder(
            FultonNearShopListCellBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: NearShopListViewHolder, position: Int) {
        val item = fultonShopList[position]
        holder.binding.apply {
            // The listener is replaced on every bind, so a recycled row reports the shop it shows
            // now, not its earlier item.
            this.root.setOnClickListener { onClick(item) }
            textShopName.text = item.shopName
            textDistance.text = toDisplayDistanceString(this.root.context, item)
        }
    }

    override fun getItemCount() = fultonShopList.size

    private fun toDisplayDistanceString(context: Context, fultonShop: FultonShop): String {
        fultonShop.distance?.let { distance ->
            return if (distance < 1000) {
                val s = context.getString(R.string.fulton_shop_distance_m)
                // round() sends halves to the even integer, so 12.5 shows as 12 and 13.5 shows as
                // 14.
                String.format(s, round(distance).toInt())
            } else {
                val s = context.getString(R.string.fulton_shop_distance_km)
                // Keeps one decimal: 2345.0 / 1000 * 10 = 23.45, which rounds to 23, and 23 / 10.0
                // = 2.3.
                val km = (distance / 1000 * 10).roundToInt() / 10.0
                String.format(s, km)
            }
        }

        // Reached only for a null distance, because the let block returns from the function
        // otherwise.
        return ""
    }
}
