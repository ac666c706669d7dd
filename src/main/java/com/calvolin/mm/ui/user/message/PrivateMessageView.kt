/*
 * Contract between the presenter and the chat screen: the presenter reads the target id and typed
 * text, and pushes back user info, send outcomes and message pages.
 */
package com.calvolin.mm.ui.user.message

import com.calvolin.mm.base.IView
import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.vo.PrivateMessageVo

interface PrivateMessageView : IView {
    fun userId(): Int
    fun content(): String
    fun render(info: UserInfoEntity)
    fun sendResult(success: Boolean)
    fun renderList(refresh: Boolean, hasNext: Boolean, list: MutableList<PrivateMessageVo>)
}
