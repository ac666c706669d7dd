package com.calvolin.mm.vo

import java.io.Serializable

class InviteInfoVo : Serializable {
    /**
     * The user's own code; pcode is the code bound by the user, null if none.
     */
    var code = ""
    var pcode: String? = null
    var num = 0
    var reward = 0
    var energy = 0
}
