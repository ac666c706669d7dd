package com.calvolin.mm.ui.mine

import com.calvolin.mm.base.IView
import com.calvolin.mm.database.entity.UserInfoEntity

interface MineView:IView {

    fun render(userInfo: UserInfoEntity)
    fun hasNewMessage(has:Boolean)
}
