/*
 * Exposes the bundle's search word, with blank or missing values becoming null.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle

internal class ArgsNavParams(
    arguments: Bundle
) : NautilusShopSearchWordNavParams() {
    override val searchWord: String? = arguments.getString("ARGS_SEARCH_WORD")?.ifBlank { null }
}
