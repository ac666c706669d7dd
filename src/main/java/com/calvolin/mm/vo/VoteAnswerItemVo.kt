/*
 * One vote option, holding its title, its vote count and whether the user voted for it.
 */
package com.calvolin.mm.vo

class VoteAnswerItemVo : BaseVo() {
    /**
     * 选项名称
     */
    var title: String = ""

    /**
     * 投票数量
     */
    var voteNum = 0

    /**
     * 是否被用户投过票
     */
    var vote = false
}
