/*
 * Holds one Weibo API instance and sends webpage shares through it. initWb must run first: it
 * builds AuthInfo from AppKeys and SCOPE, creates the API and registers it, logging whether setup
 * succeeded. share then packs the title, description, link and a JPEG thumbnail into a
 * WeiboMultiMessage.
 */
package com.calvolin.mm.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap

import com.calvolin.mm.constant.AppKeys
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.SdkListener
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.ralratia.org.mylibrary.comm.Logger

import java.io.ByteArrayOutputStream

object WbApiHandler {

    private var mWbApi: IWBAPI? = null
    private const val SCOPE =
        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"

    /**
     * 初始化微博
     * @param mContext Context
     */
    fun initWb(mContext: Context) {
        val authInfo =
            AuthInfo(mContext, AppKeys.sinaKey, AppKeys.sinaCallback, SCOPE)
        // Registration happens only when createWBAPI returns an instance; otherwise mWbApi becomes
        // null. A second initWb call replaces the stored instance.
        mWbApi = WBAPIFactory.createWBAPI(mContext)?.apply {
            registerApp(mContext, authInfo, object : SdkListener {
                override fun onInitSuccess() {
                    Logger.error("微博初始化成功")
                }

                override fun onInitFailure(e: Exception?) {
                    Logger.error("微博初始化失败")
                }
            })
        }
    }


    /**
     * 执行分享
     * @param mContext Context
     * @param title String 标题
     * @param desc String 描述
     * @param bitmap Bitmap 图片
     * @param target String 分享链接
     */
    fun share(mContext: Activity, title: String, desc: String, bitmap: Bitmap, target: String) {
        try {
            val weiboMessage = WeiboMultiMessage()
            val mediaObject = WebpageObject()
            mediaObject.title = title
            mediaObject.description = desc
            mediaObject.actionUrl = target
            val output = ByteArrayOutputStream()
            // The bitmap, 50×50 when it comes from ShareUtils.shareSina, is compressed to JPEG at
            // quality 50 into memory, and those bytes become the thumbnail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output)
            mediaObject.thumbData = output.toByteArray()
            weiboMessage.mediaObject = mediaObject
            // If initWb never ran or produced no instance, mWbApi is null and this call silently
            // does nothing; exceptions above are caught and only their message is logged.
            mWbApi?.shareMessage(mContext, weiboMessage, true)
        } catch (e: Exception) {
            Logger.error(e.message)
        }
    }

}
