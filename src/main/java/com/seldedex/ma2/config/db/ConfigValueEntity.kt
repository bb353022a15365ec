package com.seldedex.ma2.config.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One cached config value; exactly the field of its type is set. */
@Entity(tableName = "ConfigValue")
data class ConfigValueEntity(
    val shopAccountAppId: Int,
    @PrimaryKey val keyName: String,
    val booleanValue: Boolean?,
    val intValue: Int?,
    val longValue: Long?,
    val doubleValue: Double?,
    val stringValue: String?,
    val booleanArrayValue: List<Boolean>?,
    val intArrayValue: List<Int>?,
    val doubleArrayValue: List<Double>?,
    val stringArrayValue: List<String>?
)
