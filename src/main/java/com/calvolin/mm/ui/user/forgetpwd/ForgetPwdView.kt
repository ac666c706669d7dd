/*
 * Lists the form getters ForgetPwdPresenter reads and the callbacks it invokes when picture-code,
 * SMS and reset results arrive.
 */
package com.calvolin.mm.ui.user.forgetpwd

import com.calvolin.mm.base.IView

interface ForgetPwdView:IView {
    fun phone():String
    fun newPwd():String
    /**
     * 图形验证码值
     */
    fun graphCode():String
    /**
     * 显示图形验证码
     */
    fun renderGraph(base64:String)
    fun conformPwd():String
    fun smsCode():String
    fun smsSuccess()
    fun updatePwdSuccess()
}
