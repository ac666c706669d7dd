/*
 * Serializable login request with mutable fields, each defaulting to zero or an empty string,
 * never null.
 */
package com.dalritor.luckey.apis.request

import java.io.Serializable

class LoginReq : Serializable {
    var sex = 0
    var type = 0
    var openId = ""
    var unionId = ""
    var tel = ""
    var code = ""
    var touristId = ""
    var nickName = ""
    var avatar = ""
    var city = ""
    var province = ""
    var country = ""
}
