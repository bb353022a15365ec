/*
 * Lets an activity host the shop tag search fragment from legacy intent extras, and offers Builder
 * helpers that write those extras. putSelectedTagMap stores the tag map as a Moshi JSON string,
 * and putSelectedPrefectureCodeList stores an int array. transactShopSearchTagFragment reads both
 * back under the same keys, copies them into the implementer's viewModel, and then replaces the
 * container with a fragment built from the same values. The keys and the Moshi type must stay
 * identical in writer and reader, or the reader silently gets empty data.
 */
package com.seldedex.ma2.shop.view

import android.content.Context
import android.content.Intent
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import com.seldedex.ma2.shop.viewmodel.ShopSearchTagViewModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

@Deprecated(
    "標準実装ではViewとしての描画処理のほとんどはFragment側が担っており、カスタマイズする場合はこのinterfaceを実装しても意味がないことから廃止します。標準実装のFragmentを利用する場合はonCreateで呼び出してください",
    ReplaceWith("supportFragmentManager.commit { replace(containerId, NautilusShopSearchTagFragment.newInstance(intent.extras!!)) }"),
    DeprecationLevel.WARNING
)
interface NautilusShopSearchTagActivityInterface: NautilusPrefectureActivityIntentCreator {

    @Deprecated(
        "Router経由の呼び出しに変更するため廃止します。Activityの生成はNautilusShop.router.routeShopSearchTagを利用するように改めた上で、このinterfaceの継承をやめてください",
        ReplaceWith("supportFragmentManager.commit { replace(containerId, NautilusShopSearchTagFragment.newInstance(intent.extras!!)) }"),
        DeprecationLevel.WARNING
    )
    @Suppress("DEPRECATION")
    fun transactShopSearchTagFragment(@IdRes containerId: Int) {
        // Only usable when implemented by an activity
        if (this !is AppCompatActivity) return
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // The adapter type, a map from boxed Int keys to lists of ShopSearchTagForView, mirrors
        // the one in putSelectedTagMap so the stored JSON parses back.
        val adapter = moshi.adapter<Map<Int, List<ShopSearchTagForView>>>(
            Types.newParameterizedType(Map::class.java, Int::class.javaObjectType, Types.newParameterizedType(List::class.java, ShopSearchTagForView::class.java))
        )
        val selectedTagMap = intent?.getStringExtra("selectedTagIdList")?.let {
            // A missing extra, JSON that fails to parse, or a null parse result all end as an
            // empty map rather than an error.
            try {
                adapter.fromJson(it)
            } catch (_: Exception) {
                null
            }
        } ?: mapOf()
        // An absent prefecture extra becomes an empty list.
        val prefectureCodeList = intent.getIntArrayExtra("selectedPrefectureCodeList")?.toList() ?: listOf()
        // The view model gets the values before the commit, and the fragment receives the same
        // values again through its argument bundle.
        viewModel.selectedTagMap = selectedTagMap
        viewModel.selectedPrefectureCodeList = prefectureCodeList
        supportFragmentManager.commit {
            replace(containerId, NautilusShopSearchTagFragment.newInstance(
                NautilusShopSearchTagNavParams.createBundle(selectedTagMap, prefectureCodeList)
            ))
        }
    }

    /**
     * Supplied by the implementing activity; it receives the decoded selections.
     */
    val viewModel: ShopSearchTagViewModel

    @Deprecated(
        "Router経由の呼び出しに変更するため廃止します",
        level = DeprecationLevel.WARNING
    )
    interface Builder {

        @Deprecated(
            "Router経由の呼び出しに変更するため廃止します",
            ReplaceWith("NautilusShop.router.routeShopSearcTag(Context, NautilusShopSearchWordNavParams.createBundle(selectedTagMap, selectedPrefectureCodeList))"),
            DeprecationLevel.WARNING
        )
        @Suppress("unused")
        fun Intent.putSelectedTagMap(selectedTagMap: Map<Int, List<ShopSearchTagForView>>) {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter<Map<Int, List<ShopSearchTagForView>>>(
                Types.newParameterizedType(Map::class.java, Int::class.javaObjectType, Types.newParameterizedType(List::class.java, ShopSearchTagForView::class.java))
            )
            // Written as JSON text under the key that transactShopSearchTagFragment decodes.
            putExtra("selectedTagIdList", adapter.toJson(selectedTagMap))
        }

        @Deprecated(
            "Router経由の呼び出しに変更するため廃止します",
            ReplaceWith("NautilusShop.router.routeShopSearcTag(Context, NautilusShopSearchWordNavParams.createBundle(selectedTagMap, selectedPrefectureCodeList))"),
            DeprecationLevel.WARNING
        )
        @Suppress("unused")
        fun Intent.putSelectedPrefectureCodeList(selectedPrefectureCodeList: List<Int>) {
            // Stored as an IntArray so getIntArrayExtra on the reading side finds it.
            putExtra("selectedPrefectureCodeList", selectedPrefectureCodeList.toIntArray())
        }

        @Deprecated(
            "Router経由の呼び出しに変更するため廃止します",
            ReplaceWith("NautilusShop.router.routeShopSearcTag(Context, NautilusShopSearchWordNavParams.createBundle(selectedTagMap, selectedPrefectureCodeList))"),
            DeprecationLevel.WARNING)
        @Suppress("unused")
        fun createIntent(context: Context, selectedTagMap: Map<Int, List<ShopSearchTagForView>>, selectedPrefectureCodeList: List<Int>): Intent
    }
}
