/*
 * Checks that writing a second cached response with the same url, or a second user with the same
 * id, leaves getResponse and getUser returning the later values.
 */
package com.calvolin.mm.database

import com.calvolin.mm.database.entity.ResponseCacheEntity
import com.calvolin.mm.database.entity.UserInfoEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBaseHelperTest {

    @Test
    fun insertOrUpdateKeepsOneRowPerKeyWithTheLatestValues() {
        DataBaseHelper.insertOrUpdateResponse(ResponseCacheEntity().apply { url = "/news/1"; response = "old" })
        DataBaseHelper.insertOrUpdateResponse(ResponseCacheEntity().apply { url = "/news/1"; response = "new" })
        assertEquals("new", DataBaseHelper.getResponse("/news/1")!!.response)

        // The same rule for users, with id 7 as the key.
        DataBaseHelper.insertOrUpdateUser(UserInfoEntity().apply { id = 7; nickname = "a" })
        DataBaseHelper.insertOrUpdateUser(UserInfoEntity().apply { id = 7; nickname = "b" })
        assertEquals("b", DataBaseHelper.getUser(7)!!.nickname)
    }
}
