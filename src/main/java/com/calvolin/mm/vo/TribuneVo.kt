/*
 * Mutable model of a forum post with counters, author fields, per-user flags and optional vote
 * data; list fields start as empty lists, so they are non-null before being filled.
 */
package com.calvolin.mm.vo

import java.util.Collections

class TribuneVo : BaseVo() {
    var endTime: Long = 0
    var cltcount = 0
    var lkcount = 0
    var cmcount = 0
    var mscount = 0
    var created: Long = 0
    var viscount = 0
    var ended = false
    var title: String? = null
    var nickname: String? = null
    var news: Any? = null
    var content: String? = null
    var uid = 0
    var liked = false
    var collected = false
    var avatar: String? = null
    var voted = false

    var tag: String? = null
    /**
     * Collections.emptyList() is immutable, so assign a new list here rather than adding to this
     * default.
     */
    var images: List<String> = Collections.emptyList()
    var voteTotal = 0 //本帖参与投票数量
    var answerItems: List<VoteAnswerItemVo> = Collections.emptyList()
    var tribuneType //类型
            = 0
    var voteAnswerUserItems: List<VoteAnswerUserItemVo> = Collections.emptyList()
    var self = false
    var forbidcm = true //是否禁言
}
