/*
 * Room DAO for the user_info table. insert replaces any row with the same id, update rewrites the
 * row matching the primary key, and getUser returns the row for an id, or null when none exists.
 */
package com.calvolin.mm.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calvolin.mm.database.entity.UserInfoEntity

@Dao
interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(userInfoEntity: UserInfoEntity)

    @Update
    fun update(userInfoEntity: UserInfoEntity)

    @Query("select * from user_info where id = :customerId limit 1")
    fun getUser(customerId: Int): UserInfoEntity?

    @Delete
    fun delete(userInfoEntity: UserInfoEntity)
}
