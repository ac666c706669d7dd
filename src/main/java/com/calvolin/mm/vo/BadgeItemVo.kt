package com.calvolin.mm.vo

import java.io.Serializable

class BadgeItemVo : Serializable {
    var title = ""
    /**
     * Drawable ids; coverLight is shown once the user's level reaches the badge.
     */
    var cover: Int? = null
    var coverLight: Int? = null
}
