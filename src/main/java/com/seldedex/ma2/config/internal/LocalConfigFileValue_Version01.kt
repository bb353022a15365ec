package com.seldedex.ma2.config.internal

import com.squareup.moshi.Json

/**
 * Value of local configuration, schema version 01.
 *
 * @property configValueName name specifying a combination of config item and config source.
 * @property booleanValue null if value type is not Boolean, otherwise value of Boolean
 * @property integerValue null if value type is not Int, otherwise value of Int
 * @property doubleValue null if value type is not Double, otherwise value of Double
 * @property stringValue null if value type is not String, otherwise value of String
 * @property booleanArrayValue null if value type is not Array<Boolean>, otherwise value of Array<Boolean>.
 *                             its format is like [false,true,false,false,false] .
 * @property integerArrayValue null if value type is not Array<Int>, otherwise value of Array<Int>.
 *                             its format is like [1, 2, 3, 4, 5].
 * @property doubleArrayValue null if value type is not Array<Double>, otherwise value of Array<Double>.
 *                             its format is like [1.0, 2.0, 3.0, 4.0, 5.0].
 * @property stringArrayValue null if value type is not Array<String>, otherwise value of Array<String>.
 *                             its format is like [\"aaa\", \"bbb\", \"ccc\", \"xxx\", \"yyy\"] .
 */
data class LocalConfigFileValue_Version01(
    @Json(name = "config_value_name")
    override val configValueName: String,
    @Json(name = "boolean_value") override val booleanValue: Boolean?,
    @Json(name = "integer_value") override val integerValue: Int?,
    @Json(name = "double_value") override val doubleValue: Double?,
    @Json(name = "string_value") override val stringValue: String?,
    @Json(name = "boolean_array_value") override val booleanArrayValue: List<Boolean>?,
    @Json(name = "integer_array_value") override val integerArrayValue: List<Int>?,
    @Json(name = "double_array_value") override val doubleArrayValue: List<Double>?,
    @Json(name = "string_array_value") override val stringArrayValue: List<String>?
) : LocalConfigFileValue {
    /**
     * Confirms assigned value or not.
     * All value properties are null or configValueName is blank, it returns false.
     *
     * @return return true if assigned value, otherwise false
     */
    override fun isValidValue(): Boolean {
        // Because && binds tighter than ||, this reads as "name is blank, or every value is null",
        // negated. So an entry is valid only when its name has a non-whitespace character and at
        // least one value is non-null. A whitespace-only name fails even with values set. An empty
        // list still counts as assigned. Entries with more than one value set also pass, since
        // nothing checks that exactly one is present.
        return !(configValueName.isBlank() || booleanValue == null && integerValue == null &&
            doubleValue == null && stringValue == null && booleanArrayValue
            == null && integerArrayValue == null && doubleArrayValue == null &&
            stringArrayValue == null)
    }
}
