/*
 * Callbacks and input getters the bind-phone presenter uses to read the form and report SMS, bind
 * and login results.
 */
package com.calvolin.mm.ui.user.bindphone

import com.calvolin.mm.base.IView
import com.calvolin.mm.database.entity.UserInfoEntity

interface BindPhoneView : IView {

    fun smsSuccess()

    fun phone(): String

    fun smsCode(): String

    fun next(fillUserInfo: Boolean)

    fun onLineToken(): String

    fun success(info: UserInfoEntity)

}
