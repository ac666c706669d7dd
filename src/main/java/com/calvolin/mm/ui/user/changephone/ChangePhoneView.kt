/*
 * Defines the contract the presenter uses to read the screen's input fields and to push back user
 * info, captcha images, SMS success and the final change result.
 */
package com.calvolin.mm.ui.user.changephone

import com.calvolin.mm.base.IView
import com.calvolin.mm.database.entity.UserInfoEntity

interface ChangePhoneView : IView {
    fun verifyOriginPhoneSuccess()

    fun smsSuccess()

    fun renderGraphCode(base64: String)

    fun graphCode(): String

    fun newPhone(): String

    fun conformPhone(): String

    fun originPhone(): String

    fun updatePhoneSuccess()

    fun smsCode(): String

    fun render(userInfo: UserInfoEntity)
}
