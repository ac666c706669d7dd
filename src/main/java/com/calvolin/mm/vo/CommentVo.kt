package com.calvolin.mm.vo

class CommentVo : BaseVo() {
    var uid = 0
    var avatar: String? = null
    var nickname: String? = null
    var content: String? = null
    var created: Long = 0
    /**
     * Name and text of the comment this one replies to.
     */
    var rname: String? = null
    var rcontent: String? = null
    var self = false
    var follows = 0
    var liked = false
    var lkcount = 0
}
