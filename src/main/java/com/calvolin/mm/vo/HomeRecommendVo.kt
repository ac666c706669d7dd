package com.calvolin.mm.vo

class HomeRecommendVo : BaseVo() {
    var cover: String? = null
    var target: String? = null
    /**
     * A special opens the topic page by id instead of target.
     */
    var special = false
}
