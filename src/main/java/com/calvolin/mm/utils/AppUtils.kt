/*
 * Gathers app-wide helpers: login state kept as a token in PreUtils, comment filtering against
 * remote config word lists, input checks that show a toast, Glide image loading with crop and
 * corner transforms, disk cache size reporting, keyboard hiding, saving a bitmap to the gallery
 * and Base64 decoding. None of the helpers keeps state of its own. isLogin and logout share only
 * the stored token, and getCacheSize depends on the private getFolderSize and getFormatSize pair.
 */
package com.calvolin.mm.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.util.Base64
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.calvolin.mm.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calvolin.mm.constant.AppKeys
import com.umeng.cconfig.UMRemoteConfig
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.PreUtils
import com.ralratia.org.mylibrary.manager.ActivityManager
import java.io.File
import java.math.BigDecimal

object AppUtils {
    /**
     * Logged in means a non-empty token under AppKeys.userToken; logout() stores "" rather than
     * removing the key, which this treats as logged out.
     */
    fun isLogin(): Boolean {
        val userToken = PreUtils.getString(AppKeys.userToken, "")
        return !userToken.isNullOrEmpty()
    }

    // "*" in either remote list blocks every comment; otherwise both lists are "#"-separated forbidden words
    fun canSend(content: String): Boolean {
        // Both values are read from remote config on every call and are not cached here.
        val str_forbid = UMRemoteConfig.getInstance().getConfigValue("comment_forbid")
        val str_ban = UMRemoteConfig.getInstance().getConfigValue("comment_ban")
        // When no list is configured, nothing is filtered.
        if (str_forbid.isNullOrEmpty() && str_ban.isNullOrEmpty()) {
            return true
        }
        if (str_forbid.orEmpty().contains("*") || str_ban.orEmpty().contains("*")) {
            return false
        }
        // Joining with "#" lets one split cover both lists. For example, forbid "ab#cd" and ban ""
        // give ["ab","cd",""], and the empty part is skipped below so it cannot match every
        // comment.
        val list = "$str_forbid#$str_ban".split("#")
        var success = true
        // This is a substring match, not a word match: with "ab" forbidden, "cab" is rejected too.
        list.forEach { if (it.isNotEmpty() && content.contains(it)) success = false }
        return success
    }

    /**
     * Like every check* helper, this returns true only when the input fails and the toast has
     * already been shown, so callers stop on true. A valid phone returns false without a toast.
     */
    fun checkPhone(phone: String, tips: String): Boolean {
        if (!CommUtils.isMobileNumber(phone)) {
            ToastHelper.toast(tips)
            return true
        }
        return false
    }

    fun checkPwd(pwd: String, tips: String): Boolean {
        // Only the length is checked, so any six characters, such as "aaaaaa", pass.
        if (pwd.length < 6) {
            ToastHelper.toast(tips)
            return true
        }
        return false
    }

    fun checkText(length: Int, text: String, tips: String): Boolean {
        // Text exactly length characters long passes: length 2 with "ab" returns false.
        if (text.length < length) {
            ToastHelper.toast(tips)
            return true
        }
        return false
    }

    fun checkEmpty(str: String?, tips: String): Boolean {
        if (str.isNullOrEmpty()) {
            ToastHelper.toast(tips)
            return true
        }
        return false
    }

    fun checkEquals(str: String, str1: String, tips: String): Boolean {
        // The comparison is case-sensitive, so "Abc" against "abc" toasts and returns true.
        if (str != str1) {
            ToastHelper.toast(tips)
            return true
        }
        return false
    }

    fun logout() {
        PreUtils.saveString(AppKeys.userToken, "")
    }

    fun loadImage(
        context: Context, url: String, imageView: ImageView
    ) {
        // asBitmap decodes a single static frame, so an animated source shows only its first
        // frame. The memory cache is skipped while the disk cache still applies, and the same
        // placeholder covers both loading and failure.
        Glide.with(context).asBitmap().load(url).skipMemoryCache(true)
            .apply(RequestOptions().centerCrop())
            .placeholder(R.mipmap.place_holder)
            .error(R.mipmap.place_holder).into(imageView)
    }

    fun loadImageOrigin(
        context: Context, url: String, imageView: ImageView
    ) {
        // No transform, placeholder or cache override is set, so the ImageView's own scale type
        // decides the layout.
        Glide.with(context).load(url).apply(RequestOptions()).into(imageView)
    }

    fun loadImage(
        context: Context, url: String, imageView: ImageView, radius: Float
    ) {
        Glide.with(context).asBitmap().load(url).skipMemoryCache(true).apply(
            RequestOptions().transform(GlideRoundTransform(radius))
        ).placeholder(R.mipmap.place_holder).error(R.mipmap.place_holder).into(imageView)
    }

    //右边圆角
    fun loadImageRightRound(
        context: Context, url: String, imageView: ImageView, radius: Float
    ) {
        // Unlike loadImage, this sets no placeholder or error drawable.
        Glide.with(context).asBitmap().load(url).skipMemoryCache(true).apply(
            RequestOptions().transform(GlideRightRoundTransform(radius))
        ).into(imageView)
    }

    //上边圆角
    fun loadImageTopRound(
        context: Context, url: String, imageView: ImageView, radius: Float
    ) {
        Glide.with(context).asBitmap().load(url).skipMemoryCache(true).apply(
            RequestOptions().transform(GlideTopRoundTransform(radius))
        ).into(imageView)
    }


    fun loadCircleImg(context: Context, imageView: ImageView, url: String) {
        Glide.with(context).load(url)
            .skipMemoryCache(true)
            .transform(GlideCircleTransform())
            .placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(
                imageView
            )
    }

    /**
     * On failure this shows a colour resource instead of the default avatar used while loading.
     */
    fun loadCircleImgLocal(context: Context, imageView: ImageView, resId: Int) {
        Glide.with(context).load(resId).skipMemoryCache(true)
            .transform(GlideCircleTransform())
            .placeholder(R.mipmap.default_avatar).error(R.color.tab_grey).into(
                imageView
            )
    }

    fun loadLocal(context: Context, imageView: ImageView, resId: Int, radius: Float) {
        Glide.with(context).load(resId).apply(
            RequestOptions().centerCrop().transform(
                GlideRoundTransform(
                    radius
                )
            )
        ).into(imageView)
    }

    /**
     * 加载本地图片
     *
     * @param filePath
     * @param view
     * @param radius
     */
    fun loadLocal(context: Context, filePath: String, view: ImageView, radius: Float) {
        Glide.with(context).load(File(filePath)).apply(
            RequestOptions().centerCrop().transform(
                GlideRoundTransform(
                    radius
                )
            )
        ).into(view)
    }


    /**
     * 加载一般图片
     *
     * @param url
     * @param view
     */
    fun loadNormal(context: Context, url: String, view: ImageView, radius: Float) {
        val options = RequestOptions()
        // DiskCacheStrategy.RESOURCE stores only the decoded, transformed result on disk, not the
        // original download.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(
            RequestOptions().centerCrop().transform(GlideRoundTransform(radius))
        ).apply(options).into(view)
    }


    fun getCacheSize(context: Context): String {
        var value = "0MB"
        try {
            // This reads Glide's default internal disk cache folder under cacheDir, so no other
            // cache contents are counted. Any failure leaves the "0MB" default.
            var cacheSize = getFolderSize(File(context.cacheDir.toString() + "/image_manager_disk_cache"))
            value = getFormatSize(cacheSize.toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }


    private fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            // listFiles() returns null for a missing path or a non-directory. The exception that
            // follows is caught, and that folder counts as 0.
            for (child in file.listFiles()!!) {
                size += if (child.isDirectory) {
                    getFolderSize(child)
                } else {
                    child.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    private fun getFormatSize(size: Double): String {
        var kiloByte = size / 1024
        // Any size under 1 MB, whole kilobytes included, is reported as "0MB".
        if (kiloByte < 1) {
            return "0MB"
        }
        var megaByte = kiloByte / 1024
        if (megaByte < 1) {
            return "0MB"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            // Going through toString keeps the double's printed digits before rounding. For
            // example, 5,505,024 bytes is 5376 KB, which is 5.25 MB, giving "5.25MB".
            val result2 = BigDecimal(megaByte.toString())
            return (result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB")
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        }
        val result4 = BigDecimal(teraBytes)
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
    }

    fun hideSoftInput(activity: Activity) {
        // The decor view's token belongs to the whole window, so the keyboard closes whichever
        // view holds focus.
        val view = activity.window.decorView
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun insertImage(resource: Bitmap) {
        // The content resolver comes from the activity that ActivityManager reports as top, not
        // from a parameter.
        val top = ActivityManager.getManager().top
        // insertImage returns null when the store fails, and that null picks the failure toast
        // below. The title is fixed, and the description is a timestamp plus "_image".
        val uri = MediaStore.Images.Media.insertImage(
            top.contentResolver, resource, "detail",
            System.currentTimeMillis().toString() + "_image"
        )
        ToastHelper.toast(if (uri != null) "保存成功" else "保存失败")
    }

    fun base64ToBitmap(base64: String): Bitmap {
        // Malformed Base64 input makes decode throw IllegalArgumentException.
        val decode = Base64.decode(base64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decode, 0, decode.size)
    }

}
