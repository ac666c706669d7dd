/*
 * Decides where the app starts each time this screen resumes. When the stored haveEnterApp flag is
 * true, it runs initConfig and goes straight to home. When the flag is false or was never stored,
 * it shows a dialog instead: the first action runs initConfig and opens the guide, and the second
 * ends the process. initConfig sets up WbApiHandler and then PushHelper, and it runs only on the
 * paths that lead forward.
 */
package com.calvolin.mm.ui

import com.calvolin.mm.App
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseAc
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.utils.WbApiHandler
import com.calvolin.push.PushHelper
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.Logger
import com.ralratia.org.mylibrary.comm.PreUtils

class SplashActivity : BaseAc<BasePresenter>() {
    override fun layoutRes(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    override fun onResume() {
        super.onResume()
        if (PreUtils.getBool(AppKeys.haveEnterApp, false)) {
            initConfig()
            Jumper.home()
            mActivity.finish()
        } else {
            CommDialog.centerDialog(mActivity).enterScheme({
                initConfig()
                Jumper.guide()
                mActivity.finish()
            }, {
                System.exit(0)
            })
        }
    }


    private fun initConfig() {
        WbApiHandler.initWb(this)
        initUmPush()
    }

    private fun initUmPush() {
        Logger.error("---initUmPush------")
        PushHelper.init(App.instance(), CommUtils.getChannelName(mActivity))
    }
}
