/*
 * Holds the view binding of one near-shop list cell, and the binding's root becomes the holder's
 * item view.
 */
package com.seldedex.fulton.shop

import androidx.recyclerview.widget.RecyclerView
import com.seldedex.fultontest.databinding.FultonNearShopListCellBinding

class NearShopListViewHolder(
    val binding: FultonNearShopListCellBinding
) : RecyclerView.ViewHolder(binding.root)
