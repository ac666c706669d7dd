/*
 * Lists the form getters the fill-info presenter reads and the callbacks it invokes when SMS,
 * picture-code and submit results arrive.
 */
package com.calvolin.mm.ui.user.fill_info

import com.calvolin.mm.base.IView

interface FillUserInfoView : IView {
    fun token(): String
    fun phone(): String
    fun pwd(): String
    fun pwdConform(): String
    fun sms(): String
    fun major(): String
    fun grade(): String
    fun recommend(): String
    fun school(): String
    fun sms(status: Boolean)
    fun fillSuccess()
    /**
     * 显示图形验证码
     */
    fun renderGraphCode(base64: String)
    /**
     * 图形验证码值
     */
    fun graphCode():String
}
