/*
 * Base activity that wires each screen into shared app services. onCreate sets the layout from
 * layoutRes(), registers the activity with the activity manager and the event bus, and measures
 * the status bar. It then calls initView() and loadData() in that order and handles any push
 * extras. onResume runs time-gated checks through UpdateHelper and ActivityHelper, while finish()
 * and onDestroy undo the manager and event-bus registration. Permission requests end in
 * permissionsSuccess() or permissionsFail().
 */
package com.calvolin.mm.base

import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.dialog.ActivityHelper
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.dialog.UpdateHelper
import com.calvolin.mm.message.MessageEvent
import com.calvolin.mm.ui.GuideActivity
import com.calvolin.mm.ui.SplashActivity
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.PreUtils
import com.ralratia.org.mylibrary.manager.ActivityManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseAc<P : BasePresenter> : AppCompatActivity(), IView, View.OnClickListener {

    companion object {
        /**
         * onRequestPermissionsResult matches this code to pick out requests made by
         * requestPermissions below.
         */
        const val PERMISSIONS_REQUEST_CODE = 10000
    }

    /**
     * Set in onCreate before initView() runs, so subclasses can size status-bar spacer views
     * there; it stays 0 until then.
     */
    var statusBarHeight = 0

    lateinit var mPresenter: P
    lateinit var mActivity: AppCompatActivity

    override fun getResources(): Resources {
        val resources = super.getResources()
        // A non-default system font scale is reset to 1 on every call, so layouts ignore the
        // user's font-size setting.
        if (resources.configuration.fontScale != 1f) {//非默认值
            val config = Configuration()
            config.setToDefaults()//设置默认
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }

    @Subscribe
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        // setContentView must come before initView(), because subclass overrides look up views by
        // id.
        setContentView(layoutRes())
        PushAgent.getInstance(mActivity).onAppStart()
        ActivityManager.getManager().add(mActivity)
        ImmersionBar.with(mActivity).statusBarDarkFont(true).init()
        statusBarHeight = ImmersionBar.getStatusBarHeight(mActivity)
        EventBus.getDefault().register(this)
        initView()
        loadData()
        // Push extras are read here when the activity is first created; onNewIntent covers intents
        // delivered to an existing instance.
        handlePush(intent)
    }

    private fun handlePush(intent: Intent?) {
        if (null != intent) {
            val data = intent.getStringExtra("data")
            val cover = intent.getStringExtra("cover")
            // The dialog opens only when both the data and cover extras are non-empty.
            if (!data.isNullOrEmpty()) {
                if (!cover.isNullOrEmpty()) {
                    CommDialog.centerFillParentDialog(mActivity)
                        .receiverMessage(cover,data)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handlePush(intent)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        //不保存任何状态
    }

    override fun mAtc(): AppCompatActivity {
        return mActivity
    }

    abstract fun layoutRes(): Int

    abstract fun initView()

    abstract fun loadData()

    @Subscribe
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View) {
        if (CommUtils.isInterval()) return
    }

    override fun finish() {
        super.finish()
        // Removal from the manager pairs with the add in onCreate and happens when finish() is
        // called.
        ActivityManager.getManager().remove(mActivity)
    }


    fun requestPermissions(vararg permissions: String) {
        // Below API 23 nothing is requested, and neither permission callback fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mActivity.requestPermissions(permissions, PERMISSIONS_REQUEST_CODE)
        }
    }

    open fun permissionsSuccess() {}
    open fun permissionsFail() {}

    /**
     * 当权限弹框选择结束的时候调用
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            //权限已开启
            if (isHavePermission(permissions)) {
                permissionsSuccess()
            } else {
                permissionsFail()
            }
        }
    }

    /**
     * 检测是否已开启当前权限
     */
    fun isHavePermission(permissions: Array<out String>): Boolean {
        for (permission in permissions) {
            if (mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(mActivity)
        updateCheck()
        homeDialog()
    }

    /**
     * 60*5*1000 5分钟
     */
    private fun homeDialog() {
        val lastHomeDialogTime = PreUtils.getLong(AppKeys.lastHomeDialogKey, 0)
        // Runs only when more than 300000 ms have passed since the stored time. A missing key
        // reads as 0, so the first resume always qualifies, except on the splash and guide
        // screens.
        if (System.currentTimeMillis() - lastHomeDialogTime > 60 * 5 * 1000) {
            if (mActivity !is SplashActivity && mActivity !is GuideActivity) {
                ActivityHelper.check()
            }
        }
    }

    private fun updateCheck() {
        val checkUpdateTime = PreUtils.getLong(AppKeys.lastCheckUpdate, 0)
        // 60*60*5*1000 is 18000000 ms, or five hours; splash and guide screens are skipped as in
        // homeDialog.
        if (System.currentTimeMillis() - checkUpdateTime > 60 * 60 * 5 * 1000) {
            if (mActivity !is SplashActivity && mActivity !is GuideActivity) {
                UpdateHelper.check()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Any common dialog is dismissed whenever the activity leaves the foreground.
        CommDialog.dismiss()
        MobclickAgent.onPause(mActivity)
    }


    /**
     * This default subscriber gives EventBus.register a subscriber method in every subclass;
     * override it to react to MessageEvent posts.
     */
    @Subscribe
    open fun handleEvent(message: MessageEvent) {
    }
}
