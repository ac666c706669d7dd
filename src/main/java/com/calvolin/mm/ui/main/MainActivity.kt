/*
 * Hosts the five-tab main screen. It records that the app was entered, builds the MainPresenter
 * that switches tabs and keeps the badge, and passes tab clicks to it by view id. Deep-link
 * intents that arrive at creation or through onNewIntent are parsed and handed to Jumper.detail.
 */
package com.calvolin.mm.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseAc
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.message.MessageEvent
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.utils.ToastHelper
import com.ralratia.org.mylibrary.comm.PreUtils
import kotlinx.android.synthetic.main.activity_main.*

/**
 * App初始化页面
 */
class MainActivity : BaseAc<MainPresenter>(), MainView {

    // Time of the last back press that only showed the toast; starting at 0 makes the first press
    // always toast.
    private var lastBackTime = 0L

    override fun layoutRes(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        //标识是否进入app
        PreUtils.saveBoolN(AppKeys.haveEnterApp, true)
        // The presenter finds the tab views in its constructor, so they must already be in the
        // layout here.
        mPresenter = MainPresenter(this)
    }

    override fun loadData() {
        tabHome.setOnClickListener(this)
        tabSchool.setOnClickListener(this)
        tabTribune.setOnClickListener(this)
        tabService.setOnClickListener(this)
        tabMine.setOnClickListener(this)
    }

    override fun handleEvent(message: MessageEvent) {
        super.handleEvent(message)
        // Only the tribune event is handled; it highlights that tab through the presenter without
        // moving the pager.
        when (message.type) {
            MessageEvent.tribune -> {
                mPresenter.tribune()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the badge each time the screen returns to the front.
        mPresenter.haveNewsMessage()
    }

    override fun renderRedDot(show: Boolean, num: String) {
        if (show) {
            redDot.visibility = View.VISIBLE
        } else {
            redDot.visibility = View.GONE
        }
        redDot.text = num
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleScheme(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A deep link sent to the already running instance arrives here rather than in onCreate.
        handleScheme(intent)
    }

    private fun handleScheme(intent: Intent?) {
        val schemeData: Uri? = intent?.data
        if (schemeData != null) {
            // Missing parameters become "0" and non-numeric ones fall to 0 via toIntOrNull, e.g.
            // ?type=2&id=x gives detail(2, 0, 0, "").
            val type = schemeData.getQueryParameter("type") ?: "0"
            val id = schemeData.getQueryParameter("id") ?: "0"
            val atype = schemeData.getQueryParameter("atype") ?: "0"
            val title = schemeData.getQueryParameter("title") ?: ""
            Jumper.detail(type.toIntOrNull() ?: 0, atype.toIntOrNull() ?: 0, id.toIntOrNull() ?: 0, title)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        mPresenter.haveNewsMessage()
        when (v.id) {
            //首页
            R.id.tabHome -> {
                // No login check here; goHome does its own and opens login when signed out.
                mPresenter.goHome()
            }
            //学校
            R.id.tabSchool -> {
                if (AppUtils.isLogin()) {
                    mPresenter.goSchool()
                } else {
                    Jumper.login()
                }
            }
            //论坛
            R.id.tabTribune -> {
                if (AppUtils.isLogin()) {
                    mPresenter.goTribune()
                } else {
                    Jumper.login()
                }
            }
            R.id.tabService -> {
                if (AppUtils.isLogin()) {
                    mPresenter.goService()
                } else {
                    Jumper.login()
                }
            }
            R.id.tabMine -> {
                mPresenter.goMine()
            }
        }
    }


    override fun onBackPressed() {
        // A press within 2000 ms of the toast exits; otherwise it shows the toast and restarts the
        // window.
        if (System.currentTimeMillis() - lastBackTime < 2000) {
            super.onBackPressed()
        } else {
            ToastHelper.toast(getString(R.string.once_more_exit))
            lastBackTime = System.currentTimeMillis()
        }
    }
}
