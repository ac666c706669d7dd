/*
 * Stores the APK URL on App and starts a new DownloadTaskUtil with the current progressListener.
 */
package com.calvolin.mm.install

import com.calvolin.mm.App

object DownloadHelper {

    var progressListener: ProgressListener? = null

    fun download(url:String) {
        App.instance().downloadApkUrl = url
        val downloadTaskUtil = DownloadTaskUtil(progressListener)
        downloadTaskUtil.execute(url)
    }
}
