/*
 * Callbacks PostDetailPresenter uses to read the post id and push post, comment, comment-sent and
 * vote results to the screen.
 */
package com.calvolin.mm.ui.tribune.detail

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.CommentVo
import com.calvolin.mm.vo.TribuneVo

interface PostDetailView : IView {

    fun tribuneId(): Int

    fun render(tribune: TribuneVo)

    fun renderComment(refresh:Boolean,hasNext: Boolean, list: List<CommentVo>)

    fun commentSuccess()

    fun voteSuccess()
}
