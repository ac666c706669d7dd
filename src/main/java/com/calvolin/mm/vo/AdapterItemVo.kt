/*
 * Flat mutable holder inheriting id from BaseVo in which every field has a default, so a
 * no-argument instance is already usable; some text fields are nullable while subtitle and ctime
 * start as empty strings.
 */
package com.calvolin.mm.vo

class AdapterItemVo : BaseVo() {
    var viscount = 0
    var subtitle: String= ""
    var atype: Int= 1
    var name: String? = null
    var created:Long =0L
    var top = false
    var type = 0
    var notifyname: String? = null
    var ctime: String? = ""
    var images=emptyList<String>()
    var lkcount = 0
    var liked = false
    var enname: String? = null
    var collected = false
    var title: String? = null
    var titleOne: String? = null
    var tag: String? = null
    var calendar: Boolean = false
    var content: String? = null
    var rid: Int = 0
    var target: String? = null
    /**
     * Nullable Boolean, so an absent value stays distinct from false.
     */
    var focused: Boolean? = null
    var canAddCalendar: Boolean = false
    var nickname: String? = null
    var cmcount: Int = 0
    var self: Boolean = false
    var endTime = 0L
    var ended = false
    var cltcount = 0
    var voted = false
    var voteTotal = 0
    var tribuneType = 0
    var cover: String? = null
    var avatar: String? = null
    var energy=0
    var news: Any? = null

    /**
     * Both lists start empty and mutable, so entries can be appended without null checks.
     */
    var answerItems = mutableListOf<VoteAnswerItemVo>()
    var voteAnswerUserItems = mutableListOf<VoteAnswerUserItemVo>()

}
