/*
 * Wraps NautilusShop calls for favourite shops, nearby shop search and favourite registration
 * behind simple callbacks. Each method passes an anonymous listener whose three outcomes are
 * logged with a method-name tag and then folded into one callback. API-process failures and
 * exceptions both yield an empty list, or for adding, the same no-argument call as success.
 * Callers therefore see a failure and an empty result the same way and cannot use the callback to
 * tell them apart. The object holds no state, so its calls can be made in any order.
 */
package custom.repository

import android.location.Location
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.shop.ShopApiError
import com.seldedex.ma2.tools.logging.Plank

object MAShopRepository {
    fun fetchFavoriteShop(callback: ((List<Shop>) -> Unit)) {
        NautilusShop.getFavoriteShopList(null, null, null,
            object: NautilusShop.ShopListResponseListener{
                override fun onApiProcessFailure(error: ShopApiError) {
                    Plank.d("[fetchFavoriteShop] onApiProcessFailure: $error")
                    callback(emptyList())
                }
                override fun onFailure(exception: Exception) {
                    Plank.d("[fetchFavoriteShop] onFailure: $exception")
                    callback(emptyList())
                }
                override fun onSuccess(result: List<Shop>) {
                    Plank.d("[fetchFavoriteShop] onSuccess: ${result.size}")
                    callback(result)
                }
            }
        )
    }

    /**
     * offset and limit default to the first page of ten results; location and range have no
     * default, so every caller must supply them.
     */
    fun fetchShopList(offset: Int = 0, limit: Int = 10, location: Location, range : Int, callback: ((List<Shop>) -> Unit)) {
        NautilusShop.searchShop(offset, limit, location, null, range,
            null, null, null, null, null,
            null, object: NautilusShop.ShopListResponseListener{
                override fun onApiProcessFailure(error: ShopApiError) {
                    Plank.d("[fetchShopList] onApiProcessFailure: $error")
                    callback(emptyList())
                }
                override fun onFailure(exception: Exception) {
                    Plank.d("[fetchShopList] onFailure: $exception")
                    callback(emptyList())
                }
                override fun onSuccess(result: List<Shop>) {
                    Plank.d("[fetchShopList] onSuccess: ${result.size}")
                    callback(result)
                }
            }
        )
    }

    /*
     *お気に入り管理（追加）
     */
    fun addFavoriteShop(addFavoriteShopIdList :List<Int>,callback: (( ) -> Unit)) {
        // Only the first list argument is filled; null goes in the second slot. The callback fires
        // once for any outcome and carries nothing, so it marks completion, not success.
        NautilusShop.updateFavorite(addFavoriteShopIdList,null,
            object: NautilusShop.UpdateFavoriteResponseListener {
                override fun onApiProcessFailure(error: ShopApiError) {
                    Plank.d("[addFavoriteShop] onApiProcessFailure: $error")
                    callback()
                }
                override fun onFailure(exception: Exception) {
                    Plank.d("[addFavoriteShop] onFailure: $exception")
                    callback()
                }
                override fun onSuccess(result: Unit) {
                    Plank.d("[addFavoriteShop] onSuccess")
                    callback()
                }
            }
        )
    }

}
