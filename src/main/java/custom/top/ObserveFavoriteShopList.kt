/*
 * Feeds every favorite shop list from the view model into FavoriteShopListCollector until
 * collection ends.
 */
package custom.top

suspend fun ObserveFavoriteShopList(
    viewModel: CustomTopViewModel,
    fragment: CustomTopFragment
) {
    viewModel.favoriteShopList.collect(FavoriteShopListCollector(fragment))
}
