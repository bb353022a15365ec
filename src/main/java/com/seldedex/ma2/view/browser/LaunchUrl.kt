package com.seldedex.ma2.view.browser

import android.content.Context
import android.net.Uri

/** Opens [uri] as [type] says (the function form of [NautilusWebHelper.launchUrl]). */
fun launchUrl(context: Context, uri: Uri, type: URLBrowseType) = NautilusWebHelper.launchUrl(context, uri, type)
