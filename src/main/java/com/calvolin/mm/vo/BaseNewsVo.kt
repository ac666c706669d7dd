package com.calvolin.mm.vo

/**
 * Fields shared by the article details (news, ability, dry, experience, lecture).
 */
open class BaseNewsVo : BaseVo() {
    var title: String? = null
    var cover: String? = null
    var content: String? = null
    var ctime: String? = null
    var viscount = 0
    var collected = false
}
