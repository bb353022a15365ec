/*
 * Binds a fixed list of Content items to TopViewHolder rows, each showing a title and the first
 * content image loaded through Coil. Tapping a row passes that item to the onClick callback. Row
 * count and binding both read contentList directly, so adapter positions map one to one onto list
 * indices.
 */
package custom.top

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.databinding.ItemTopViewHolderBinding

class TopContentAdapter(
    private val contentList: List<Content>,
    private val onClick: (content: Content) -> Unit
): RecyclerView.Adapter<TopViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself.
        val binding = ItemTopViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TopViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TopViewHolder, position: Int) {
        val content = contentList[position]
        holder.binding.apply {
            root.setOnClickListener {
                // The listener captures this bind's item, so rebinding a recycled holder replaces
                // it with the new one.
                onClick.invoke(content)
            }
            // Loads only the first image; a null or empty image list gets an empty image, which
            // also replaces any request still pending for the view.
            content.contentImages?.firstOrNull()?.let { image ->
                val imageURL = image.imageUrl
                val view: ImageView = this.image
                Coil.imageLoader(view.context).enqueue(
                    ImageRequest.Builder(view.context).data(imageURL).target(view).build()
                )
            } ?: this.image.let {
                // Clearing first hides the previous row's image at once instead of waiting for the
                // null request.
                it.setImageDrawable(null)
                Coil.imageLoader(it.context)
                    .enqueue(ImageRequest.Builder(it.context).data(null).target(it).build())
            }
            title.text = content.contentTitle
        }
    }

    override fun getItemCount(): Int {
        return contentList.size
    }

}
