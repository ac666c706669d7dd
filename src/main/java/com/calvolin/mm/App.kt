/*
 * Holds the one Application instance for global access, sets up preferences, the FileDownloader
 * and push pre-initialization when the process starts, and keeps text size fixed by resetting the
 * resource configuration whenever the system font scale is not 1.
 */
package com.calvolin.mm

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.calvolin.push.PushHelper
import com.liulishuo.filedownloader.FileDownloader
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.PreUtils

class App : Application() {
    companion object {
        private var app: App? = null
        /**
         * Throws a NullPointerException if called before onCreate has assigned app.
         */
        fun instance() = app!!
    }

    var downloadApkUrl: String? = null

    override fun onCreate() {
        super.onCreate()
        app = this

        PreUtils.init(this)

        // 下载器
        FileDownloader.setup(this)

        PushHelper.preInit(this, CommUtils.getChannelName(this))
    }

    /**
     * 字体缩放不为1时恢复默认配置，保持应用字体大小不变
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        // A user font scale of 1.3 is replaced by default values, so later calls see 1 and skip
        // the update.
        if (config.fontScale != 1f) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    private fun isMainProcess(): Boolean {
        return packageName == getCurrentProcessName()
    }

    private fun getCurrentProcessName(): String {
        val pid = android.os.Process.myPid()
        var processName = ""
        val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans every running process; if none has this pid, the empty string is returned.
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }
        return processName
    }
}
