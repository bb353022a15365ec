/*
 * Launches two concurrent collectors in the receiver scope, one for near-shop results and one for
 * the location check state; both stop when that scope is cancelled.
 */
package custom.top

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NearShopListFetcher(private val fragment: CustomTopFragment) {

    fun CoroutineScope.fetch() {
        launch {
            fragment.also {
                NearShopListObserver(it).observe()
            }
        }

        // 位置情報の要求結果による処理
        launch {
            fragment.also {
                LocationCheckStateObserver(it).observe()
            }
        }
    }
}
