package com.seldedex.ma2.config.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Which config version is cached for an app, and when it was last fetched. */
@Entity(tableName = "ConfigStatus")
data class ConfigStatusEntity(
    @PrimaryKey val shopAccountAppId: Int,
    val configVersion: Int,
    val lastFetchDateTimeMillis: Long?,
    val lastFetchStatus: Int?
)
