package com.seldedex.ma2.config.db

import androidx.room.Database
import androidx.room.RoomDatabase

/** The cache of the app's config values (ConfigDatabase_Impl is Room's generated code). */
@Database(entities = [ConfigStatusEntity::class, ConfigValueEntity::class], version = 1, exportSchema = false)
abstract class ConfigDatabase : RoomDatabase() {
    abstract fun configStatusDao(): ConfigStatusDao
    abstract fun configValueDao(): ConfigValueDao
}
