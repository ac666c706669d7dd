/*
 * Lists tribune detail row kinds, each pairing an integer code with a label.
 */
package com.calvolin.mm.ui.tribune.detail

enum class TribuneDetailType(var type: Int, var desc: String) {
    Empty(0, "占位"),
    Content(1, "内容"),
    Comment(2, "评论"),
    Vote(3, "投票"),

}
