package com.seldedex.ma2.config.internal

/** A local config file (an asset), whatever its schema version. */
interface LocalConfigFile {
    val schemaVersion: Int
    val configVersion: Int
    val values: List<LocalConfigFileValue>
}

/** One value of a local config file. */
interface LocalConfigFileValue {
    val configValueName: String
    val booleanValue: Boolean?
    val integerValue: Int?
    val doubleValue: Double?
    val stringValue: String?
    val booleanArrayValue: List<Boolean>?
    val integerArrayValue: List<Int>?
    val doubleArrayValue: List<Double>?
    val stringArrayValue: List<String>?
    fun isValidValue(): Boolean
}
