/*
 * Builds each introduction page in code: a FrameLayout with a full-size image and a text view near
 * the bottom. Binding sets the item's headerTitle and loads its backgroundImage through the given
 * Coil ImageLoader. The item list is fixed when the adapter is constructed.
 */
package com.seldedex.ma2.introduction.view

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.introduction.entity.NautilusIntroductionListItem

/** The introduction's pages: the page's picture filling it, its text at the bottom. */
internal class NautilusIntroductionPagerAdapter(
    private val imageLoader: ImageLoader,
    private val items: List<NautilusIntroductionListItem>
) : RecyclerView.Adapter<NautilusIntroductionPagerAdapter.PageHolder>() {

    class PageHolder(val root: FrameLayout, val image: ImageView, val title: TextView) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val context = parent.context
        val root = FrameLayout(context).apply {
            // MATCH_PARENT both ways, because ViewPager2 requires its pages to fill it.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        /**
         * CENTER_CROP fills the page, cropping the picture's edges when its aspect ratio differs
         * from the page's.
         */
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val title = TextView(context).apply { gravity = Gravity.CENTER; textSize = 18f }
        root.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        /**
         * bottomMargin is in pixels, not dp, so the text's distance from the bottom varies with
         * screen density.
         */
        root.addView(title, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply { bottomMargin = 200 })
        return PageHolder(root, image, title)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.headerTitle
        // Enqueued rather than executed, so binding does not wait for the picture; the request
        // targets this holder's image view.
        imageLoader.enqueue(ImageRequest.Builder(holder.image.context).data(item.backgroundImage).target(holder.image).build())
    }

    override fun getItemCount(): Int = items.size
}
