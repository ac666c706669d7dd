/*
 * What the message detail presenter calls back on its screen.
 */
package com.calvolin.mm.ui.mine.message.detail

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.MessageVo

interface MessageDetailView : IView {
    fun render(message: MessageVo)
}
