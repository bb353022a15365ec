/*
 * Reacts to the activity's location check state: when permitted, it starts a near-shop search with
 * the activity's location, and when denied, it opens the favorite shop dialog with an empty list.
 */
package custom.top

import custom.MainActivityViewModel
import kotlinx.coroutines.flow.FlowCollector

class LocationCheckStateCollector(private val fragment: CustomTopFragment)
    : FlowCollector<MainActivityViewModel.LocationCheckState> {
    override suspend fun emit(value: MainActivityViewModel.LocationCheckState) {
        when (value) {
            MainActivityViewModel.LocationCheckState.PERMITTED -> {
                val location = fragment.activityViewModel.location
                // A null location starts no search, so no dialog follows from this emission.
                location?.let {
                    // 位置情報をVMに渡して店舗検索を実施させる
                    fragment.viewModel.fetchNearShopList(it)
                }
            }
            MainActivityViewModel.LocationCheckState.DENIED -> {
                // 位置情報の取得が許可されていない場合、お気に入り店舗登録ダイアログにて店舗選択を促す
                CustomTopFragment.showFavoriteShopDialog(fragment, listOf())
            }
            else -> {
                // NOP
            }
        }
    }
}
