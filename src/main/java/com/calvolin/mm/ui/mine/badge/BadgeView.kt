/*
 * Callbacks BadgePresenter uses to push user info, sign-in outcomes and sign-in details to a
 * screen.
 */
package com.calvolin.mm.ui.mine.badge

import com.calvolin.mm.base.IView
import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.vo.UserSignVo

interface BadgeView : IView{
    fun render(info : UserInfoEntity)
    fun signResult(result : Boolean)
    fun signData(data: UserSignVo)
}
