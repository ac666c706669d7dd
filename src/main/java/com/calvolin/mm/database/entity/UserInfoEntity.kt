package com.calvolin.mm.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * The logged-in or viewed user, as the backend sends it; one row per id.
 */
@Entity(tableName = "user_info")
class UserInfoEntity : Serializable {
    @PrimaryKey
    var id: Int = 0
    var customerId: Int = 0
    var onlineToken: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var mobile: String? = null
    var grade: String? = null
    var major: String? = null
    var slogan: String? = null
    var tagName: String? = null
    /**
     * 0 unset, 1 male, 2 female.
     */
    var sex: Int = 0
    var registerDays: Int = 0
    var userLevel: Int = 0
    var energy: Int = 0
}
