/*
 * Shows the phone and password login form and hands every tap to a LoginPresenter, which reads the
 * fields back through phone() and pwd() and answers through success(). initView must create the
 * presenter before any tap, since onClick calls mPresenter directly. The isFirst extra decides
 * which exit the screen offers: skip to home when it is opened first, or the back image otherwise.
 * QQ login results come back through onActivityResult, which passes them on to QQLoginHelper.
 */
package com.calvolin.mm.ui.user

import android.content.Intent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.utils.QQLoginHelper
import com.ralratia.org.mylibrary.comm.PreUtils

class LoginActivity : BaseBackAc<LoginPresenter>(), LoginView {

    /**
     * Read once in initView from the isFirst extra, and false when the extra is absent.
     */
    private var isFromFirst = false

    override fun layoutRes(): Int = R.layout.activity_login

    override fun initView() {
        super.initView()
        // Created here before the click listeners are set, because onClick dispatches straight to
        // mPresenter.
        mPresenter = LoginPresenter(this)
        isFromFirst = intent.getBooleanExtra("isFirst",false)
        // Only one of the two exits stays visible: a first-launch screen hides back, and any other
        // hides skip.
        if (isFromFirst){
            findViewById<AppCompatImageView>(R.id.backImage).visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.skipLogin).visibility = View.GONE
        }
        findViewById<AppCompatTextView>(R.id.login).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.skipLogin).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.wechatIcon).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.wechatTitle).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.qqIcon).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.qqTitle).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.register).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.forgetPwd).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on, whatever its requestCode.
        QQLoginHelper.onActivityResultData(requestCode,resultCode,data)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.login -> mPresenter.login()
            R.id.skipLogin -> Jumper.home()
            R.id.wechatTitle, R.id.wechatIcon -> mPresenter.wechatLogin()
            R.id.qqTitle, R.id.qqIcon-> mPresenter.qqLogin()
            // Register and forgot password close this screen after opening the next one, while
            // skip does not finish it here.
            R.id.register -> {
                Jumper.register()
                mActivity.finish()
            }
            R.id.forgetPwd -> {
                Jumper.forgetPwd()
                mActivity.finish()
            }
        }
    }

    override fun loadData() {
    }

    override fun phone(): String {
        return findViewById<AppCompatEditText>(R.id.phoneEdit).text.toString()
    }

    override fun pwd(): String {
        return findViewById<AppCompatEditText>(R.id.pwdEdit).text.toString()
    }

    /**
     * When fill is true the token goes to the fill-info screen and is not saved here. Either way
     * this screen closes; opened as the first screen, it opens home, which is otherwise below.
     */
    override fun success(fill: Boolean, token: String) {
        if (fill){
            Jumper.fillInfo(token)
        } else {
            PreUtils.saveString(AppKeys.userToken,token)
            if (isTaskRoot) Jumper.home()
        }
        mActivity.finish()
    }

}
