/*
 * Each shop screen activity is a thin subclass that passes its layout and its fragment factory to
 * one shared host. On first creation the host runs the module status check, sets the layout and
 * places the fragment built from the launch intent's extras into view_container. On recreation the
 * fragment manager restores the existing fragment instead. The shop list and search list screens
 * share one layout.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.view.ktx.ActivityUtils

/**
 * Hosts one screen's fragment, built from the intent's extras (the screen's NavParams bundle).
 * Up closes the activity.
 */
abstract class NautilusShopFragmentHostActivity(
    @LayoutRes private val layoutId: Int,
    private val createFragment: (Bundle) -> Fragment
) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the check returns true, onCreate stops here, before any layout or fragment is set
        // up.
        if (ActivityUtils.checkModuleStatusOnActivityCreate(this)) return
        setContentView(layoutId)
        // Skipped on recreation, so no second fragment is placed over the restored one.
        if (savedInstanceState == null) {
            // A launch without extras gets an empty Bundle, so the factory never receives null.
            supportFragmentManager.commit { replace(R.id.view_container, createFragment(intent.extras ?: Bundle())) }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // finish is called before the superclass, so Up closes this activity whatever super
        // returns.
        finish()
        return super.onSupportNavigateUp()
    }
}

/** 店舗一覧画面 */
open class NautilusShopListActivity :
    NautilusShopFragmentHostActivity(R.layout.activity_nautilus_shop_list, NautilusShopListFragment::newInstance)

/** お気に入り店舗一覧画面 */
open class NautilusFavoriteShopActivity :
    NautilusShopFragmentHostActivity(R.layout.activity_nautilus_favorite_shop, NautilusFavoriteShopListFragment::newInstance)

/** 店舗キーワード入力画面 */
open class NautilusShopSearchWordActivity :
    NautilusShopFragmentHostActivity(R.layout.activity_nautilus_shop_search_word, NautilusShopSearchWordFragment::newInstance)

/** 絞り込み(タグ・都道府県)画面 */
open class NautilusShopSearchTagActivity :
    NautilusShopFragmentHostActivity(R.layout.activity_nautilus_shop_search_tag, NautilusShopSearchTagFragment::newInstance)

/** 都道府県選択画面 */
open class NautilusPrefectureActivity :
    NautilusShopFragmentHostActivity(R.layout.activity_nautilus_prefecture, NautilusPrefectureFragment::newInstance)

/** 店舗検索(リスト)画面 */
open class NautilusShopSearchListActivity :
    NautilusShopFragmentHostActivity(R.layout.activity_nautilus_shop_list, NautilusShopSearchListFragment::newInstance)
