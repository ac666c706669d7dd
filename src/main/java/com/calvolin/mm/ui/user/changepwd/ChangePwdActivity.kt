/*
 * Screen for changing the login password, driven by ChangePwdPresenter through ChangePwdView: the
 * presenter reads the three typed passwords from the EditText fields, the submit button hands
 * control to it, and when the change is reported it shows a toast and finishes.
 */
package com.calvolin.mm.ui.user.changepwd

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.utils.ToastHelper

class ChangePwdActivity: BaseBackAc<ChangePwdPresenter>(), ChangePwdView {
    override fun initView() {
        super.initView()
        // Presenter must exist before the submit listener is attached, because onClick goes
        // straight to mPresenter.
        mPresenter = ChangePwdPresenter(this)
        findViewById<Button>(R.id.submit).setOnClickListener(this)
    }

    override fun oldPwd(): String {
        return findViewById<EditText>(R.id.originPwdEdit).text.toString()
    }

    override fun newPwd(): String {
        return findViewById<EditText>(R.id.newPwdEdit).text.toString()
    }

    override fun confirmPwd(): String {
        return findViewById<EditText>(R.id.conformPwdEdit).text.toString()
    }

    /**
     * Called from the presenter's changePwdResult observer, which calls it for every posted value.
     */
    override fun success() {
        ToastHelper.toast(getString(R.string.change_login_pwd_success))
        mActivity.finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id) {
            R.id.submit -> mPresenter.submit()
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_change_pwd
    }

    override fun loadData() {

    }
}
