/*
 * Decodes HTML entities into plain text. Each newline is first turned into <br /> so that the
 * parser, which collapses raw line breaks, keeps them.
 */
package com.lv.imanara.core.maapi.result.entity

import android.os.Build
import android.text.Html

fun String.decodeHtmlEntity(): String =
    replace("\n", "<br />")
        .let {
            // The flagged overload exists only from API 24 (N).
            if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                Html.fromHtml(
                    it,
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(it)
            }
        }
        .toString()
