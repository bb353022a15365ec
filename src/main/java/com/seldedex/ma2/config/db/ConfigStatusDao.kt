/*
 * Room access to the ConfigStatus table, which holds one row per shopAccountAppId.
 */
package com.seldedex.ma2.config.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ConfigStatusDao {
    /**
     * With REPLACE, inserting a status for a shopAccountAppId that already has a row overwrites
     * that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(configStatus: ConfigStatusEntity)

    @Query("DELETE from ConfigStatus WHERE shopAccountAppId = :shopAccountAppId")
    fun deleteByShopAccountAppId(shopAccountAppId: Int)

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * from ConfigStatus WHERE shopAccountAppId = :shopAccountAppId")
    fun selectConfigStatus(shopAccountAppId: Int): ConfigStatusEntity?
}
