/*
 * Opens a bottom share dialog and routes the user's choice to the right target. A Tribune pick
 * goes to Jumper.sharePost as an AdapterItemVo; every other pick is wrapped in a ShareVo and
 * dispatched by share to the WeChat, QQ or Weibo method. The WeChat and Weibo paths first load the
 * cover with Glide as a 50×50 bitmap, and they build the message only inside the ready callback,
 * which is handed to ThreadManager.doInMainThread. QQ takes the cover URL directly and reports its
 * outcome through toasts.
 */
package com.calvolin.mm.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.interface_.ShareType
import com.calvolin.mm.interface_.ShareTypeListener
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.ShareVo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.sina.weibo.sdk.openapi.IWBAPI
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.ralratia.org.mylibrary.comm.Logger
import com.ralratia.org.mylibrary.manager.ThreadManager

object ShareUtils {

    private var mWbApi: IWBAPI? = null
    /**
     * Overwritten with a new instance on every shareQQ call, so it only ever refers to the last
     * one created.
     */
    private var mTencent: Tencent? = null

    /**
     * 分享
     * @param mAtc Activity
     * @param shareType 分享类型
     * @param shareVo 分享对象
     */
    fun share(
        mAtc: AppCompatActivity, shareType: ShareType, shareVo: ShareVo
    ) {
        // Only the four listed types trigger a share; any other value, including Tribune, falls
        // into the empty else branch and does nothing, which is why doShare handles Tribune before
        // calling this.
        when (shareType) {
            ShareType.Wechat -> {//微信
                shareWx(
                    true, mAtc, shareVo.target, shareVo.title, shareVo.content, shareVo.cover
                )
            }
            ShareType.FriendCircle -> {//朋友圈
                shareWx(
                    false, mAtc, shareVo.target, shareVo.title, shareVo.content, shareVo.cover
                )
            }
            ShareType.QQ -> {//QQ
                shareQQ(
                    mAtc, shareVo.title, shareVo.content, shareVo.target, shareVo.cover
                )
            }
            // shareSina takes the cover before the link, the reverse of shareQQ's order, so each
            // argument list must follow its own signature.
            ShareType.Sina -> {//微博
                shareSina(
                    mAtc, shareVo.title, shareVo.content, shareVo.cover, shareVo.target
                )
            }
            else -> {
            }
        }
    }

    /**
     * 分享微信(链接)
     * @param isFriend true: 好友  false: 朋友圈
     * @param context Context
     * @param webUrl String 文章外链
     * @param title String 标题
     * @param content String 内容
     * @param cover String 缩略图
     */
    fun shareWx(
        isFriend: Boolean,
        context: Context?,
        webUrl: String?,
        title: String?,
        content: String?,
        cover: String?
    ) {
        // The context is forced non-null, so a null one throws before loading starts; the message
        // is built only once Glide delivers the bitmap, so nothing is sent if the cover never
        // loads.
        Glide.with(context!!).asBitmap().load(cover).into(object :
            SimpleTarget<Bitmap?>(50, 50) {
            override fun onResourceReady(
                bitmap: Bitmap, transition: Transition<in Bitmap?>?
            ) {
                ThreadManager.doInMainThread {
                    val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false)
                    try {
                        val webpage = WXWebpageObject()
                        webpage.webpageUrl = webUrl
                        val msg = WXMediaMessage(webpage)
                        msg.title = title
                        msg.description = content
                        msg.setThumbImage(bitmap)
                        val req = SendMessageToWX.Req()
                        // The transaction id is "webpage" plus the current time in milliseconds,
                        // so shares made in different milliseconds get different ids.
                        req.transaction = "webpage" + System.currentTimeMillis()
                        req.message = msg
                        // share passes true for Wechat, giving a chat session, and false for
                        // FriendCircle, giving the timeline.
                        req.scene =
                            if (isFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                        api.sendReq(req)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e("ShareUtils", "e:${Unit}")
                        e.printStackTrace()
                        // Any exception while building or sending the request ends here in a toast
                        // and does not reach the caller.
                        ToastHelper.toast("分享异常")
                    }
                }
            }
        })
    }


    /**
     * 分享QQ
     * @param mContext Activity
     * @param title String 标题
     * @param content String 副标题
     * @param target String 跳转
     * @param cover String 缩略图
     */
    fun shareQQ(mContext: AppCompatActivity, title: String, content: String, target: String, cover: String) {
        // A fresh Tencent instance is created per call from AppKeys.qqKey, the application context
        // and the app's file provider authority.
        mTencent = Tencent.createInstance(AppKeys.qqKey, mContext.application, "com.calvolin.mm.fileprovider")
        Tencent.setIsPermissionGranted(true)
        val params = Bundle()
        // 图文分享
        params.putInt("req_type", 1)
        //分享的标题
        params.putString("title", title)
        //分享的消息摘要
        params.putString("summary", content)
        //分享的内容跳转链接
        params.putString("targetUrl", target)
        //分享的图片URL
        params.putString("imageUrl", cover)
        params.putString("appName", "示例应用")
        // The outcome is reported only through toasts from a new BaseUiListener; nothing is
        // returned to the caller.
        mTencent?.shareToQQ(mContext, params, BaseUiListener())
    }


    /**
     * 分享微博
     * @param mContext Activity
     * @param title String 标题
     * @param desc String 描述
     * @param target String 跳转
     * @param cover String 缩略图
     */
    fun shareSina(mContext: AppCompatActivity, title: String, desc: String, cover: String, target: String) {
        // Like the WeChat path, this waits for a 50×50 cover bitmap; the send itself happens in
        // WbApiHandler.share, which does nothing unless WbApiHandler.initWb ran earlier.
        Glide.with(mContext).asBitmap().load(cover).into(object : SimpleTarget<Bitmap?>(50, 50) {
            override fun onResourceReady(
                bitmap: Bitmap, transition: Transition<in Bitmap?>?
            ) {
                ThreadManager.doInMainThread {
                    WbApiHandler.share(mContext, title, desc, bitmap, target)
                }
            }
        })
    }

    /**
     * 执行分享
     * @param mAtc AppCompatActivity
     * @param title String 标题
     * @param content String 内容
     * @param cover String 缩略图
     * @param target String 分享链接
     */
    fun doShare(
        mAtc: AppCompatActivity, showTribune: Boolean, title: String, content: String,
        cover: String, target: String, newsId: Int, newsType: Int, ctime: String, viscount: Int
    ) {
        try {
            // Only exceptions raised while creating or showing the dialog are caught, and only
            // their message is logged.
            CommDialog.bottomDialog(mAtc).share(showTribune, object : ShareTypeListener {
                override fun result(shareType: ShareType) {
                    val shareVo: ShareVo = ShareVo.getVo(title, content, cover, target)
                    // newsId, newsType, ctime and viscount are used only in this branch, to fill
                    // the AdapterItemVo passed to Jumper.sharePost; the ShareVo built above goes
                    // unused here.
                    if (shareType == ShareType.Tribune) { //社区

                        val adapterItemVo = AdapterItemVo().apply {
                            this.id = newsId
                            this.type = newsType
                            this.title = title
                            this.cover = cover
                            this.viscount = viscount
                            this.ctime = ctime
                        }
                        Jumper.sharePost(adapterItemVo)
                    } else {
                        share(mAtc, shareType, shareVo)
                    }
                }
            })
        } catch (e: Exception) {
            Logger.error(e.message)
        }
    }


    /**
     * complete, error and cancel each show their own toast, while warnings are ignored.
     */
    private class BaseUiListener : IUiListener {
        override fun onWarning(code: Int) {
        }

        override fun onComplete(response: Any) {
            ToastHelper.toast("分享成功")
        }


        override fun onError(uiError: UiError) {
            ToastHelper.toast("分享失败")
        }

        override fun onCancel() {
            ToastHelper.toast("分享取消")
        }
    }
}
