/*
 * Lets ChangePwdPresenter read the three password fields and report success.
 */
package com.calvolin.mm.ui.user.changepwd

import com.calvolin.mm.base.IView

interface ChangePwdView: IView {
    fun oldPwd(): String
    fun newPwd(): String
    fun confirmPwd(): String
    fun success()
}
