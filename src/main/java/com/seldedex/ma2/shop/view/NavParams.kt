/*
 * Defines how each shop screen's arguments travel in a Bundle. Each NavParams class has a
 * companion createBundle that writes them, and most have a parse that reads them back into an
 * instance. The tag filter screen stores its selected-tag map as a Moshi JSON string and its
 * prefecture codes as an int array. Screens without arguments use empty bundles, and their parse
 * ignores the bundle.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import androidx.core.os.bundleOf
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** 店舗キーワード入力画面の引数: the word already entered. */
abstract class NautilusShopSearchWordNavParams {
    abstract val searchWord: String?

    companion object {
        @JvmStatic
        fun createBundle(searchWord: String?) = bundleOf("ARGS_SEARCH_WORD" to searchWord)

        @JvmStatic
        fun parse(bundle: Bundle): NautilusShopSearchWordNavParams = ArgsNavParams(bundle)
    }
}

/** 絞り込み画面の引数: the tags (by parent tag id) and prefectures selected so far. */
abstract class NautilusShopSearchTagNavParams {
    class SearchParams(
        val selectedTagMap: Map<Int, List<ShopSearchTagForView>>,
        val selectedPrefectureCodeList: List<Int>
    )

    abstract val searchParams: SearchParams?

    companion object {
        private const val ARGS_SELECTED_TAG_MAP = "ARGS_SELECTED_TAG_MAP"
        private const val ARGS_SELECTED_PREFECTURE_CODE_LIST = "ARGS_SELECTED_PREFECTURE_CODE_LIST"

        /**
         * Built on first use and shared by toJson and fromJson. KotlinJsonAdapterFactory lets
         * Moshi map the ShopSearchTagForView data class. The Int map keys are written as JSON
         * object names, for example {"3":[...]}.
         */
        private val adapter by lazy {
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter<Map<Int, List<ShopSearchTagForView>>>(
                Types.newParameterizedType(
                    Map::class.java,
                    Int::class.javaObjectType,
                    Types.newParameterizedType(List::class.java, ShopSearchTagForView::class.java)
                )
            )
        }

        /**
         * An empty map still writes "{}", so parse later gives SearchParams with an empty map
         * rather than null.
         */
        @JvmStatic
        fun createBundle(
            selectedTagMap: Map<Int, List<ShopSearchTagForView>>,
            selectedPrefectureCodeList: List<Int>
        ) = bundleOf(
            ARGS_SELECTED_TAG_MAP to adapter.toJson(selectedTagMap),
            ARGS_SELECTED_PREFECTURE_CODE_LIST to selectedPrefectureCodeList.toIntArray()
        )

        /** searchParams is null when the bundle holds no selection at all (or unreadable JSON). */
        @JvmStatic
        fun parse(bundle: Bundle) = object : NautilusShopSearchTagNavParams() {
            // A missing string gives null. JSON that fails to parse also gives null, because
            // runCatching swallows the exception. Otherwise the map is paired with the prefecture
            // codes, which become an empty list when absent. Prefecture codes without the tag
            // string therefore yield null.
            override val searchParams: SearchParams? = bundle.getString(ARGS_SELECTED_TAG_MAP)
                ?.let { runCatching { adapter.fromJson(it) }.getOrNull() }
                ?.let { SearchParams(it, bundle.getIntArray(ARGS_SELECTED_PREFECTURE_CODE_LIST)?.toList().orEmpty()) }
        }
    }
}

/** 都道府県選択画面の引数. */
abstract class NautilusPrefectureNavParams {
    abstract val selectedPrefectureCodeList: List<Int>

    companion object {
        private const val ARGS_SELECTED_PREFECTURE_CODE_LIST = "ARGS_SELECTED_PREFECTURE_CODE_LIST"

        @JvmStatic
        fun createBundle(selectedPrefectureCodeList: List<Int>) =
            bundleOf(ARGS_SELECTED_PREFECTURE_CODE_LIST to selectedPrefectureCodeList.toIntArray())

        @JvmStatic
        fun parse(bundle: Bundle) = object : NautilusPrefectureNavParams() {
            // A bundle without the array gives an empty list, never null.
            override val selectedPrefectureCodeList =
                bundle.getIntArray(ARGS_SELECTED_PREFECTURE_CODE_LIST)?.toList().orEmpty()
        }
    }
}

/** 店舗検索(地図)画面の引数: none yet. */
abstract class NautilusShopSearchViewNavParams {
    /**
     * This screen declares createBundle only and has no parse.
     */
    companion object {
        @JvmStatic
        fun createBundle() = Bundle()
    }
}

/** 店舗検索(広域地図)画面の引数: none yet. */
abstract class NautilusShopSearchWideMapNavParams {
    companion object {
        @JvmStatic
        fun createBundle() = Bundle()

        /**
         * The bundle is not read; the returned object carries nothing.
         */
        @JvmStatic
        fun parse(bundle: Bundle) = object : NautilusShopSearchWideMapNavParams() {}
    }
}

/** 店舗検索(リスト)画面の引数: none yet. */
abstract class NautilusShopSearchListNavParams {
    companion object {
        @JvmStatic
        fun createBundle() = Bundle()

        @JvmStatic
        fun parse(bundle: Bundle) = object : NautilusShopSearchListNavParams() {}
    }
}

/** 店舗一覧画面の引数: none yet. */
abstract class NautilusShopListNavParams {
    companion object {
        @JvmStatic
        fun createBundle() = Bundle()

        @JvmStatic
        fun parse(bundle: Bundle) = object : NautilusShopListNavParams() {}
    }
}

/** お気に入り店舗一覧画面の引数: none yet. */
abstract class NautilusFavoriteShopListNavParams {
    companion object {
        @JvmStatic
        fun createBundle() = Bundle()

        @JvmStatic
        fun parse(bundle: Bundle) = object : NautilusFavoriteShopListNavParams() {}
    }
}
