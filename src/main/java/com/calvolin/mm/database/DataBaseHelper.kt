/*
 * Wraps the shared database with insert-or-update helpers for cached responses and user records,
 * plus edits to the signed-in user's avatar and nickname. Each call fetches the singleton through
 * the application object and force-unwraps it. The avatar and nickname edits read the current user
 * id from preferences, load that row, change one field and write the row back through
 * insertOrUpdateUser.
 */
package com.calvolin.mm.database

import com.calvolin.mm.App
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.database.entity.ResponseCacheEntity
import com.calvolin.mm.database.entity.UserInfoEntity
import com.ralratia.org.mylibrary.comm.PreUtils

object DataBaseHelper {

    fun getResponse(url: String): ResponseCacheEntity? =
            AppDataBase.getInstance(App.instance())!!.responseDao().getResponse(url)

    /**
     * Looks up the url first: a missing row is inserted, while an existing one is updated by its
     * primary key.
     */
    fun insertOrUpdateResponse(response: ResponseCacheEntity) {
        AppDataBase.getInstance(App.instance())!!.responseDao().apply {
            if (getResponse(response.url) == null) {
                insert(response)
            } else {
                update(response)
            }
        }
    }

    fun getUser(customerId: Int) =
            AppDataBase.getInstance(App.instance())!!.userDao().getUser(customerId)

    fun updateAvatar(avatar: String) {
        // A missing stored id falls back to 0, and if no user row has the id, nothing is written.
        val userId = PreUtils.getInt(AppKeys.userId, 0)
        val user = AppDataBase.getInstance(App.instance())!!.userDao().getUser(userId)
        user?.apply {
            this.avatar = avatar
            insertOrUpdateUser(this)
        }
    }

    fun updateNick(nickname: String) {
        val userId = PreUtils.getInt(AppKeys.userId, 0)
        val user = AppDataBase.getInstance(App.instance())!!.userDao().getUser(userId)
        user?.apply {
            this.nickname = nickname
            insertOrUpdateUser(this)
        }
    }

    /**
     * The same read-then-write choice as insertOrUpdateResponse, keyed by entity.id.
     */
    fun insertOrUpdateUser(entity: UserInfoEntity) {
        AppDataBase.getInstance(App.instance())!!.userDao().apply {
            if (getUser(entity.id) == null) {
                insert(entity)
            } else {
                update(entity)
            }
        }
    }
}
