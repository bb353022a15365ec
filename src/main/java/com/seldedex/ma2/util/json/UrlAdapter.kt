/*
 * Moshi adapter that reads and writes java.net.URL as a JSON string, handed out by FACTORY for any
 * type whose raw type is URL. A string that is not a valid URL makes fromJson throw
 * MalformedURLException.
 */
package com.seldedex.ma2.util.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.net.URL

/**
 * Moshi adapter between a JSON string and [URL]. A JSON null stays null.
 */
class UrlAdapter : JsonAdapter<URL>() {
    override fun fromJson(reader: JsonReader): URL? =
        if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else URL(reader.nextString())

    override fun toJson(writer: JsonWriter, value: URL?) {
        if (value == null) writer.nullValue() else writer.value(value.toString())
    }

    companion object {
        @JvmField
        val FACTORY = Factory { type, _, _ ->
            if (Types.getRawType(type) == URL::class.java) UrlAdapter().nullSafe() else null
        }
    }
}
