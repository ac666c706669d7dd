/*
 * Defines what the presenter needs from the screen: getters that supply the form values for the
 * update request, and callbacks for loaded info, upload, nickname update, tag choice and
 * unregister completion.
 */
package com.calvolin.mm.ui.user.edit

import com.calvolin.mm.base.IView
import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.vo.UserTagVo

interface EditUserInfoView : IView {

    fun renderAvatar(avatar: String)

    fun nickname(): String

    fun updateNick(success: Boolean)

    fun avatar(): String

    fun slogan(): String

    fun major(): String

    fun grade(): String

    fun userSex():Int

    fun tagId():Int

    fun render(userInfo: UserInfoEntity)

    fun unregister()

    fun renderUserTag(userTag: UserTagVo)
}
