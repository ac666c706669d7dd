/*
 * Contract through which RegisterPresenter reads the register form's raw text and sends back
 * captcha images, SMS send status and the registration outcome.
 */
package com.calvolin.mm.ui.user.register

import com.calvolin.mm.base.IView

interface RegisterView : IView {
    fun sms(): String
    fun phone(): String
    fun pwd(): String
    fun confirmPwd(): String
    fun school(): String
    fun specialty(): String
    fun grade(): String
    fun recommend(): String
    fun graphCode(): String
    fun renderGraphCode(base64: String)
    fun sms(status: Boolean)
    fun render(fill: Boolean, token: String)
}
