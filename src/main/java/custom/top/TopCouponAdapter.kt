/*
 * Binds a fixed list of Coupons to TopViewHolder rows: the first image through Coil, the title,
 * and an overlay whose visibility and status text depend on the coupon's derived state. Tapping a
 * row passes its coupon to onClick. Status strings come from the context passed in the
 * constructor, not from the parent view.
 */
package custom.top

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.seldedex.ma2.R
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.view.CouponStateForView
import com.seldedex.ma2.databinding.ItemTopViewHolderBinding
import custom.extention.couponState

class TopCouponAdapter(
    private val context: Context,
    private val couponList: List<Coupon>,
    private val onClick: (coupon: Coupon) -> Unit
) : RecyclerView.Adapter<TopViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopViewHolder {
        val binding =
            ItemTopViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TopViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TopViewHolder, position: Int) {
        val coupon = couponList[position]
        holder.binding.apply {
            root.setOnClickListener {
                // Captured per bind, so a recycled holder always reports its current coupon.
                onClick.invoke(coupon)
            }
            // Loads only the first image; a null or empty image list gets an empty image, which
            // also replaces any request still pending for the view.
            coupon.couponImages?.firstOrNull()?.let { image ->
                val imageURL = image.imageUrl
                val view: ImageView = this.image
                Coil.imageLoader(view.context).enqueue(
                    ImageRequest.Builder(view.context).data(imageURL).target(view).build()
                )
            } ?: this.image.let {
                // Clears at once so the previous coupon's image never lingers while the null
                // request runs.
                it.setImageDrawable(null)
                Coil.imageLoader(it.context)
                    .enqueue(ImageRequest.Builder(it.context).data(null).target(it).build())
            }
            title.text = coupon.couponTitle
            val couponState = coupon.couponState
            // BEFORE, LIMITED, SOLD_OUT and USED_LIMITED show the overlay with a state text;
            // AVAILABLE, HEADER and USED hide it.
            when (couponState){
                CouponStateForView.BEFORE -> {
                    viewOverlay.visibility = View.VISIBLE
                    couponStatusText.text = context.getString(R.string.coupon_before_publish_text)
                }
                CouponStateForView.AVAILABLE -> {
                    // These branches do not touch couponStatusText, so it keeps whatever a
                    // previously bound coupon set.
                    viewOverlay.visibility = View.GONE
                }
                CouponStateForView.LIMITED -> {
                    viewOverlay.visibility = View.VISIBLE
                    couponStatusText.text = context.getString(R.string.coupon_expire_text)
                }
                CouponStateForView.SOLD_OUT -> {
                    viewOverlay.visibility = View.VISIBLE
                    couponStatusText.text = context.getString(R.string.coupon_limited_text)
                }
                CouponStateForView.USED_LIMITED -> {
                    viewOverlay.visibility = View.VISIBLE
                    couponStatusText.text = context.getString(R.string.coupon_used_text)
                }
                CouponStateForView.HEADER,
                CouponStateForView.USED -> {
                    viewOverlay.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Row count follows couponList, so positions index it directly.
     */
    override fun getItemCount(): Int = couponList.size

}
