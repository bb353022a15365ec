/*
 * Binds a fixed list of shops to carousel pages. Each page shows the shop's first image, loaded
 * through Coil, along with its name and a leaflet button. The button is visible only when
 * isExistLeafletUrl holds for the shop. Taps on the page and on the button go to the listener
 * supplied by the owner, which gets the shop id or the whole shop.
 */
package custom.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.seldedex.ma2.databinding.ItemFavoriteShopViewHolderBinding
import com.seldedex.ma2.shop.Shop
import custom.extention.isExistLeafletUrl
import android.view.View

/**
 * The list is kept as given and item count follows its size. Nothing here changes the list, so
 * showing other shops takes a new adapter.
 */
class FavoriteShopCarouselAdapter(private val shopList: List<Shop>, private val listener: FavoriteShopCarouselAdapterListener) : RecyclerView.Adapter<FavoriteShopCarouselAdapter.FavoriteShopCarouselViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteShopCarouselViewHolder {
        // attachToRoot is false because RecyclerView attaches each holder's view itself.
        val binding = ItemFavoriteShopViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FavoriteShopCarouselViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FavoriteShopCarouselViewHolder, position: Int) {
        val shop = shopList[position]
        val binding = holder.binding
        // Only the first image is loaded. A shop with a null or empty image list gets an empty
        // image, which also replaces any request still pending for the view.
        shop.shopImageList?.firstOrNull()?.run {
            binding.imageShop.let {
                val view: ImageView = it
                val uri = this.imagePath
                Coil.imageLoader(view.context)
                    .enqueue(ImageRequest.Builder(view.context).data(uri).target(view).build())
            }
        } ?: binding.imageShop.let {
            it.setImageDrawable(null)
            Coil.imageLoader(it.context)
                .enqueue(ImageRequest.Builder(it.context).data(null).target(it).build())
        }
        binding.textShopName.text = shop.shopName
        // Click listeners are set again on every bind. A recycled holder then reports the shop now
        // at its position, not one it showed before.
        binding.root.setOnClickListener {
            listener.onClickShop(shop.shopId)
        }
        binding.buttonShowLeaflet.let {
            // GONE takes the button out of the layout, so a shop without a leaflet leaves no empty
            // gap.
            it.visibility = if(shop.isExistLeafletUrl()) View.VISIBLE else View.GONE
            it.setOnClickListener {
                listener.onClickShowLeaflet(shop)
            }
        }
    }

    override fun getItemCount(): Int {
        return shopList.size
    }

    class FavoriteShopCarouselViewHolder(val binding: ItemFavoriteShopViewHolderBinding) : RecyclerView.ViewHolder(binding.root)

}
