package com.calvolin.mm.vo

import java.io.Serializable

class BannerVo : Serializable {
    var cover: String? = null
    var title: String? = null
    /**
     * Web url opened on tap.
     */
    var target: String? = null
}
