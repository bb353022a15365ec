/*
 * Feeds the view model's near-shop list into NearShopListCollector until collection ends.
 */
package custom.top

class NearShopListObserver(private val fragment: CustomTopFragment) {
    suspend fun observe() {
        fragment.viewModel.nearShopList.collect(NearShopListCollector(fragment))
    }
}
