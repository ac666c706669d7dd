/*
 * Callback contract through which the presenter delivers a loaded profile entity.
 */
package com.calvolin.mm.ui.user.userinfo

import com.calvolin.mm.base.IView
import com.calvolin.mm.database.entity.UserInfoEntity

interface UserInfoView: IView {
    fun render(info: UserInfoEntity)
}
