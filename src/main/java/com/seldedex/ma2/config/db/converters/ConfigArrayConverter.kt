/*
 * Room type converters that store the config entity's list values as JSON array text and read them
 * back.
 */
package com.seldedex.ma2.config.db.converters

import androidx.room.TypeConverter
import org.json.JSONArray

/** Stores the array values as JSON array text, e.g. [1,2,3]; null stays null. */
class ConfigArrayConverter {
    @TypeConverter
    fun fromBooleanArray(value: List<Boolean>?): String? = value?.let { JSONArray(it).toString() }

    @TypeConverter
    fun fromIntArray(value: List<Int>?): String? = value?.let { JSONArray(it).toString() }

    @TypeConverter
    fun fromDoubleArray(value: List<Double>?): String? = value?.let { JSONArray(it).toString() }

    @TypeConverter
    fun fromStringArray(value: List<String>?): String? = value?.let { JSONArray(it).toString() }

    /**
     * Reading parses with JSONArray, which throws JSONException on text that is not an array or on
     * an element that cannot be read as the asked type.
     */
    @TypeConverter
    fun stringToBooleanArray(value: String?): List<Boolean>? = value?.let { s -> JSONArray(s).let { a -> List(a.length()) { a.getBoolean(it) } } }

    /**
     * getInt truncates a fractional number, so "[1.5]" reads back as [1].
     */
    @TypeConverter
    fun stringToIntArray(value: String?): List<Int>? = value?.let { s -> JSONArray(s).let { a -> List(a.length()) { a.getInt(it) } } }

    @TypeConverter
    fun stringToDoubleArray(value: String?): List<Double>? = value?.let { s -> JSONArray(s).let { a -> List(a.length()) { a.getDouble(it) } } }

    /**
     * getString turns a non-string element into its text, so "[1]" reads back as ["1"].
     */
    @TypeConverter
    fun stringToStringArray(value: String?): List<String>? = value?.let { s -> JSONArray(s).let { a -> List(a.length()) { a.getString(it) } } }
}
