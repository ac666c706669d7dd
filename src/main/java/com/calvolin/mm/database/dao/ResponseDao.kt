/*
 * Room DAO for the responseCache table. insert replaces any row with the same url, update rewrites
 * the row matching the primary key, and getResponse returns the row for a url, or null when none
 * exists.
 */
package com.calvolin.mm.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calvolin.mm.database.entity.ResponseCacheEntity

@Dao
interface ResponseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(response: ResponseCacheEntity)

    @Update
    fun update(response: ResponseCacheEntity)

    @Query("select * from responseCache where url = :url limit 1")
    fun getResponse(url: String): ResponseCacheEntity?

    @Delete
    fun delete(response: ResponseCacheEntity)
}
