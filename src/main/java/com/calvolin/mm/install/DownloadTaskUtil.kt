/*
 * Downloads an APK in the background to a fixed file on external storage, resuming from the bytes
 * already on disk through an HTTP Range header. doInBackground writes the file and returns
 * installToken or 0; onProgressUpdate forwards percentages to the optional listener on the main
 * thread. onPostExecute installs the file through the file provider only when it is signed like
 * the running app, and deletes it otherwise. Because the file outlives each run, a partial file
 * left by a failed download is continued the next time, while a deleted one starts from zero.
 */
package com.calvolin.mm.install

import android.content.Context
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Environment
import com.calvolin.mm.App
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.manager.ActivityManager
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

/**
 * 安装文件下载
 */
class DownloadTaskUtil(private var progressListener: ProgressListener?) : AsyncTask<String, Int, Int>() {
    private val root = Environment.getExternalStorageDirectory().absolutePath
    private val folder = "$root/yunji/download/"

    /**
     * The file kept between runs; its length is the resume offset.
     */
    private val fileName = folder + "byr.apk"
    /**
     * onPostExecute compares against this value; 0 means nothing to install.
     */
    private val installToken = 1

    /**
     * Returns installToken only after a 200 or 206 response has been written to disk, or on a 416,
     * whose range starts past the file because it is already whole. Any other result, including
     * exceptions, returns 0.
     */
    override fun doInBackground(vararg params: String): Int? {
        var inputStream: InputStream? = null
        var httpURLConnection: HttpURLConnection? = null
        try {
            val urlStr = params[0]
            App.instance().downloadApkUrl = urlStr
            val url = URL(urlStr)
            val file = File(folder)
            if (!file.exists())
                file.mkdirs()

            val apkFile = File(fileName)
            if (!apkFile.exists())
                apkFile.createNewFile()

            var len: Int
            // Bytes already saved are the resume point, e.g. 4096 kept bytes request bytes=4096-
            // and a new empty file requests the whole body.
            var total = apkFile.length()

            httpURLConnection = url.openConnection() as HttpURLConnection
            httpURLConnection.connectTimeout = 10000
            httpURLConnection.setRequestProperty("Range", "bytes=" + total + "-")
            val code = httpURLConnection.responseCode
            if (code == 416)
                return installToken
            if (code == 200 || code == 206) {
                // A 200 ignores the range and sends the whole file, so it is written from the start.
                if (code == 200)
                    total = 0
                inputStream = httpURLConnection.inputStream
                // The whole file's length; with no content length (-1) it is unknown and the body
                // is read to its end.
                val contentLength = httpURLConnection.contentLength.toLong()
                // A resumed request reports only the remaining bytes, e.g. resuming at 4096 with
                // 2048 left gives 6144.
                val fileLength = if (contentLength < 0) -1 else total + contentLength
                val randomAccessFile = RandomAccessFile(apkFile, "rw")
                // Trims anything past the resume point, so a 200 empties the old file before
                // rewriting it.
                randomAccessFile.setLength(total)
                randomAccessFile.seek(total)
                val buffer = ByteArray(1024)
                len = Integer.MAX_VALUE
                while (len != -1) {
                    len = inputStream!!.read(buffer)
                    if (len == -1)
                        break
                    randomAccessFile.write(buffer, 0, len)
                    total += len
                    // Percent of the file, e.g. 3000 of 6000 bytes gives 50.
                    if (fileLength > 0)
                        publishProgress((total.toFloat() / fileLength * 100).toInt())
                    // Stops once the file's length is reached, without waiting for end of stream.
                    if (fileLength in 0..total)
                        break
                }
                randomAccessFile.close()
                return installToken
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (httpURLConnection != null)
                httpURLConnection.disconnect()
        }
        // Reached by other status codes such as 404 and by any exception.
        return 0
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        if (progressListener != null)
            // values[0] is the single percentage passed to publishProgress.
            progressListener!!.progress(values[0]!!)
    }

    /**
     * A result of 0 leaves any partial file in place so the next run can resume.
     */
    override fun onPostExecute(result: Int?) {
        if (result == installToken) {
            val activity = ActivityManager.getManager().top
            if (isSignedAsInstalledApp(activity, fileName)) {
                CommUtils.installApp(activity, fileName, "com.calvolin.mm.fileprovider")
            } else {
                File(fileName).delete()
            }
        }
    }

    /**
     * The same rule as UpdateHelper: matching package name and the same non-empty certificate set.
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
