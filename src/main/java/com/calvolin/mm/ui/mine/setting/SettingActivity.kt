/*
 * Settings screen that wires six text rows to one click handler, which sends each row to a Jumper
 * navigation call, or signs out and finishes the activity for the logout row.
 */
package com.calvolin.mm.ui.mine.setting

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper

/**
 * The settings screen: each row opens its screen, and logout signs out and closes this one.
 */
class SettingActivity : BaseBackAc<BasePresenter>() {

    /**
     * Each row uses this activity as its listener, so every tap lands in onClick below; a new row
     * needs both a line here and a branch there.
     */
    override fun initView() {
        super.initView()
        findViewById<AppCompatTextView>(R.id.changePhone).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.changeLoginPwd).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.aboutApp).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.logout).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.userScheme).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.privateScheme).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.changePhone -> { //修改手机
                Jumper.changePhone()
            }
            R.id.changeLoginPwd -> {
                Jumper.changeLoginPwd()
            }
            R.id.aboutApp -> {
                Jumper.aboutApp()
            }
            // AppUtils.logout() runs before finish(); mActivity!! throws if the base class left it
            // null.
            R.id.logout -> {
                AppUtils.logout()
                mActivity!!.finish()
            }
            R.id.userScheme -> { //用户协议
                Jumper.registerScheme()
            }
            R.id.privateScheme -> { //隐私协议
                Jumper.privateScheme()
            }
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_setting
    }

    /**
     * The screen shows fixed rows only, so there is nothing to fetch.
     */
    override fun loadData() {
    }

}
