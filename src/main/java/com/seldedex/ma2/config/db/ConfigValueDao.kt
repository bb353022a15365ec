/*
 * Room access to the ConfigValue table, whose rows are keyed by keyName.
 */
package com.seldedex.ma2.config.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ConfigValueDao {
    /**
     * With REPLACE, a row with an existing keyName overwrites the stored one, so a key passed
     * twice keeps the later value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg configValues: ConfigValueEntity)

    @Query("DELETE from ConfigValue")
    fun deleteAll()

    @Query("DELETE from ConfigValue WHERE keyName = :keyName")
    fun deleteByKeyName(keyName: String)

    /**
     * Returns null when no value has that key.
     */
    @Query("SELECT * from ConfigValue WHERE keyName = :keyName")
    fun selectByKeyName(keyName: String): ConfigValueEntity?

    @Query("SELECT * from ConfigValue")
    fun selectAll(): List<ConfigValueEntity>
}
