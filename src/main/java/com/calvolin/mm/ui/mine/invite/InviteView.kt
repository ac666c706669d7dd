/*
 * Receives invite info from the presenter after each load.
 */
package com.calvolin.mm.ui.mine.invite

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.InviteInfoVo

interface InviteView : IView {
    fun render(info: InviteInfoVo)
}
