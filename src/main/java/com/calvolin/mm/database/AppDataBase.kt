/*
 * Room database holding the response cache and user info tables, reached through one shared
 * instance that is built on first use. getInstance creates it under a lock and returns the same
 * object afterwards, and Room supplies the two DAO accessors.
 */
package com.calvolin.mm.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.calvolin.mm.database.dao.ResponseDao
import com.calvolin.mm.database.dao.UserDao
import com.calvolin.mm.database.entity.ResponseCacheEntity
import com.calvolin.mm.database.entity.UserInfoEntity

@Database(entities = [ResponseCacheEntity::class, UserInfoEntity::class], version = 1, exportSchema = false)
abstract class AppDataBase : RoomDatabase() {

    companion object {
        private const val DB_NAME = "byr.db"

        @Volatile
        private var instance: AppDataBase? = null

        /**
         * The null check and creation run under the companion's monitor, so concurrent first calls
         * build only one database.
         */
        @Synchronized
        fun getInstance(context: Context): AppDataBase? {
            if (instance == null) {
                instance = create(context)
            }
            return instance
        }

        private fun create(context: Context): AppDataBase {
            // Queries may run on the main thread, and a schema version change drops and recreates
            // the tables instead of migrating them, discarding stored rows.
            return Room.databaseBuilder(
                    context,
                    AppDataBase::class.java,
                    DB_NAME).allowMainThreadQueries().fallbackToDestructiveMigration().build()
        }
    }

    abstract fun responseDao(): ResponseDao

    abstract fun userDao(): UserDao

}
