/*
 * Shows the app-update dialog on the top activity, downloads the package into the app's data
 * directory and reports progress on the dialog's bar. show builds the dialog and stores it and the
 * bar in this object's fields, which the shared download listener reads later. update starts the
 * download, and on completion the listener closes the dialog and calls UpdateHelper.install. Each
 * show also records the current time under AppKeys.lastCheckUpdate.
 */
package com.calvolin.mm.dialog

import android.app.Dialog
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.calvolin.mm.App
import com.calvolin.mm.R
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.vo.UpdateVo
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.ralratia.org.mylibrary.comm.Logger
import com.ralratia.org.mylibrary.comm.PreUtils
import com.ralratia.org.mylibrary.manager.ActivityManager
import java.io.File

object DownloadDialog {

    /**
     * Both fields are replaced on every show, so the listener always works on the most recently
     * shown dialog and bar.
     */
    private var progressBar: ProgressBar? = null
    private var dialog: Dialog? = null
    /**
     * A fixed file path; setPath with false treats it as a file rather than a directory, so every
     * download targets the same byr.apk.
     */
    private val filePath =
        "data/data/" + App.instance().packageName + File.separator + "byr.apk"

    fun show(updateVo: UpdateVo) {
        val context = ActivityManager.getManager().top
        dialog = Dialog(context, R.style.fullScreen)
        // The dialog is not cancelable, and the key listener consumes every key, including back.
        // It closes only through the cancel button or a completed download.
        dialog?.setCancelable(false)
        dialog?.setOnKeyListener { _, _, _ -> true }
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_app_update,
            null,
            false
        )
        progressBar = view.findViewById(R.id.progressBar)
        view.findViewById<TextView>(R.id.title).text = updateVo.title
        view.findViewById<TextView>(R.id.content).text = Html.fromHtml(updateVo.content)
        val cancel = view.findViewById<TextView>(R.id.cancel)
        // A forced update hides cancel, leaving the finished download as the only way out of the
        // dialog.
        cancel.visibility = if (updateVo.force) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.update).setOnClickListener {
            // A null or empty targetUrl makes the update button do nothing.
            if (!updateVo.targetUrl.isNullOrEmpty()) {
                update(updateVo.targetUrl!!)
            }
        }
        cancel.setOnClickListener {
            dismiss()
        }
        dialog?.setContentView(view)
        dialog?.show()
        // The time is saved as soon as the dialog appears, whether or not the user updates.
        PreUtils.saveLong(
            AppKeys.lastCheckUpdate,
            System.currentTimeMillis()
        )
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun update(url: String) {
        Logger.error("apk url $url")
        try {
            // Progress callbacks are capped at 300 per download, and speed is sampled at least 400
            // ms apart. Any exception from creating or starting the task is logged and otherwise
            // ignored.
            FileDownloader.getImpl().create(url)
                .setPath(
                    filePath,
                    false
                )
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(fileDownloaderListener).start()
        } catch (e: Exception) {
            Logger.error(e.message)
        }
    }

    /**
     * One listener is shared by every download started through update. As an object property, it
     * is initialized before any method of the object runs.
     */
    private val fileDownloaderListener = object : FileDownloadSampleListener() {

        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            super.progress(task, soFarBytes, totalBytes)
            // Integer percent in Long, so packages past 21 MB don't overflow: 512000 of 2048000
            // bytes gives 25. An unknown total (0 or less) leaves the bar as it is.
            if (totalBytes > 0) progressBar?.progress = (soFarBytes * 100L / totalBytes).toInt()
        }

        override fun completed(task: BaseDownloadTask?) {
            super.completed(task)
            // Completion closes the dialog and hands the package to the installer.
            dismiss()
            UpdateHelper.install()
        }
    }
}
