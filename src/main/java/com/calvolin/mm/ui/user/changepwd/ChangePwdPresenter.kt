/*
 * Checks a password change read from ChangePwdView and, only when every check passes, hands the
 * old and new passwords to UserModel.changePwd. The init block links the model's changePwdResult
 * to the view, so any posted result ends in mView.success(); the view must already supply mAtc()
 * when this presenter is built.
 */
package com.calvolin.mm.ui.user.changepwd

import androidx.lifecycle.Observer
import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.user.UserModel
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.ToastHelper

class ChangePwdPresenter(view: ChangePwdView): BasePresenter() {

    var mView: ChangePwdView = view
    private val mModel: UserModel = createModel(UserModel::class.java)

    /**
     * The result is observed on the view's lifecycle.
     */
    init {
        mModel.changePwdResult.observe(mView.mAtc(), object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                mView.success()
            }
        })
    }

    fun submit() {
        val originPwd = mView.oldPwd()
        val newPwd = mView.newPwd()
        val confirmPwd = mView.confirmPwd()
        val resources = mView.mAtc().resources

        // Checks run in a fixed order: same as the old password, then checkPwd on the new one,
        // then the confirmation match; the first one that fails ends the method, so no request is
        // sent.
        if (originPwd == newPwd) {
            val errTip = resources.getString(R.string.is_same_to_orgin_pwd)
            ToastHelper.toast(errTip)
            return
        }

        val pwdErrTip = resources.getString(R.string.pwd_min_lenth)
        if (AppUtils.checkPwd(newPwd, pwdErrTip)) {
            return
        }

        val confirmErrTip = resources.getString(R.string.confirm_pwd_is_error)
        if (AppUtils.checkEquals(newPwd, confirmPwd, confirmErrTip)) {
            return
        }

        // The confirmation value is not sent; it is only compared above.
        val params: HashMap<String, String> = hashMapOf(
            "oldPwd" to originPwd,
            "newPwd" to newPwd
        )

        mModel.changePwd(params)
    }
}
