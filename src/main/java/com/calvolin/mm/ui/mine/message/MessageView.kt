/*
 * The message screen's contract with its presenter: render receives loaded messages with paging
 * flags.
 */
package com.calvolin.mm.ui.mine.message

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.MessageVo

interface MessageView : IView {
    fun render(refresh: Boolean, hasNext: Boolean, list: List<MessageVo>)
}
