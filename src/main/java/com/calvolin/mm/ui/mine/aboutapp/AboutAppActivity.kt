package com.calvolin.mm.ui.mine.aboutapp

import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.base.BasePresenter

class AboutAppActivity : BaseBackAc<BasePresenter>(){
    override fun layoutRes(): Int {
        return R.layout.activity_about_app
    }

    override fun loadData() {
    }

    override fun initView() {
        super.initView()
        findViewById<AppCompatTextView>(R.id.pageTitle).text=getString(R.string.about_app)
        //版本
        findViewById<TextView>(R.id.versionName)
            .text = "3.1.6"
    }
}
