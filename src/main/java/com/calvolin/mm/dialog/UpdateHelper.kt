/*
 * Checks for an app update and, when the server reports one, shows a full-screen dialog on the top
 * activity, downloads the package and hands it to the system installer. check() asks UpdateModel
 * for the version, and the observer set up in init calls show() only when the answer has update
 * set. The update button passes the target URL to update(), and the single shared listener moves
 * the progress bar, then on completion dismisses the dialog and calls install(). Each show()
 * replaces dialog and progressBar, so progress always lands on the newest dialog, and install()
 * proceeds only when the file's package name and certificates match the running app.
 */
package com.calvolin.mm.dialog

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.calvolin.mm.App
import com.calvolin.mm.R
import com.calvolin.mm.base.UpdateModel
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.vo.UpdateVo
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.Logger
import com.ralratia.org.mylibrary.comm.PreUtils
import com.ralratia.org.mylibrary.manager.ActivityManager
import java.io.File

/**
 * 检查更新
 */
object UpdateHelper {

    /**
     * Built from the App-scoped factory rather than from an activity, so no activity's lifecycle
     * clears it.
     */
    private val updateModel: UpdateModel
    private var dialog: Dialog? = null
    /**
     * The same path is used by update() for writing and by install() for reading, so each download
     * overwrites the previous file.
     */
    private val filePath = "data/data/" + App.instance().packageName + File.separator + "byr.apk"
    /**
     * One listener serves every download task started by update().
     */
    private val fileDownloaderListener: FileDownloadSampleListener

    /**
     * Null until the first show(), in which case progress callbacks change nothing.
     */
    private var progressBar: ProgressBar? = null

    /**
     * Runs on first use of the object. The observer stays for the life of the object, and the
     * dialog opens on the activity on top when the answer arrives.
     */
    init {
        updateModel = ViewModelProvider.AndroidViewModelFactory(App.instance()).create(UpdateModel::class.java)

        // observeForever needs no lifecycle owner and is never removed here, so every later answer
        // is seen.
        updateModel.updateData.observeForever(Observer {
            if (it!!.update) {
                show(it)
            }
        })

        fileDownloaderListener = object : FileDownloadSampleListener() {

            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                super.progress(task, soFarBytes, totalBytes)

                progressBar?.let {
                    // Multiplying before dividing keeps integer division from rounding to 0, e.g.
                    // 512 of 2048 bytes gives 25; in Long, so packages past 21 MB don't overflow.
                    // An unknown total (0 or less) leaves the bar as it is.
                    if (totalBytes > 0) it.progress = (soFarBytes * 100L / totalBytes).toInt()
                }

            }

            // The file at filePath is handed to install() only after the dialog is gone.
            override fun completed(task: BaseDownloadTask?) {
                super.completed(task)
                dismiss()
                install()
            }

        }
    }

    /**
     * Returns nothing; the result arrives later through the observer registered in init.
     */
    fun check() {
        updateModel.checkVersion()
    }


    fun show(updateVo: UpdateVo) {
        val activity = ActivityManager.getManager().top

        dialog = Dialog(activity, R.style.fullScreen)

        dialog?.setContentView(R.layout.dialog_app_update)
        dialog?.setCancelable(false)
        // consume every key so the dialog can't be closed with back
        dialog?.setOnKeyListener { _, _, _ -> true }

        // Views are looked up in this fresh inflation, which then replaces the layout set above,
        // so the listeners and progressBar belong to the views actually shown.
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null, false)
        progressBar = contentView.findViewById<ProgressBar>(R.id.progressBar)
        contentView.findViewById<TextView>(R.id.title).text = updateVo.title
        contentView.findViewById<TextView>(R.id.content).text = Html.fromHtml(updateVo.content)

        val notUpdate = contentView.findViewById<TextView>(R.id.not_update)
        // With setCancelable(false) and the key listener, a forced update leaves the update button
        // as the only way out.
        if (updateVo.force) {
            notUpdate.visibility = View.GONE
        } else {
            notUpdate.visibility = View.VISIBLE
        }

        contentView.findViewById<TextView>(R.id.update).setOnClickListener {
            // A null or empty URL makes the button do nothing.
            updateVo.targetUrl?.let {
                if (it.isNotEmpty()) {
                    update(it)
                }
            }
        }

        notUpdate.setOnClickListener {
            dismiss()
        }

        dialog?.setContentView(contentView)

        dialog?.show()
        // Written only when a dialog opens, not for checks that find no update.
        PreUtils.saveLong(AppKeys.lastCheckUpdate, System.currentTimeMillis())
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * Failures to create or start the task are only logged, and the dialog stays open.
     */
    fun update(url: String) {
        Logger.error("apk url $url")
        try {
            FileDownloader.getImpl().create(url)
                    .setPath(filePath, false)
                    .setCallbackProgressTimes(300)
                    .setMinIntervalUpdateSpeed(400)
                    .setListener(fileDownloaderListener)
                    .start()
        } catch (e: Exception) {
            Logger.error(e.message)
        }
    }

    /**
     * On a mismatch it only logs; the downloaded file stays where it is.
     */
    fun install() {
        val activity = ActivityManager.getManager().top
        if (isSignedAsInstalledApp(activity, filePath)) {
            CommUtils.installApp(activity, filePath, activity.packageName + ".fileprovider")
        } else {
            Logger.error("apk signature mismatch")
        }
    }

    /**
     * False when the archive can't be read, names another package, or either side has no
     * signatures; sets are compared, so the same two certificates in swapped order still match.
     */
    private fun isSignedAsInstalledApp(context: Context, apkPath: String): Boolean {
        val pm = context.packageManager
        val archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES) ?: return false
        val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val archiveSignatures = archive.signatures
        val installedSignatures = installed.signatures
        if (archive.packageName != context.packageName || archiveSignatures.isNullOrEmpty() || installedSignatures.isNullOrEmpty()) {
            return false
        }
        return archiveSignatures.toSet() == installedSignatures.toSet()
    }

}
