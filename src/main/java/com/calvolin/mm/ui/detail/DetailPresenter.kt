/*
 * Drives the detail screen. Constructing it builds two models, binds detailData to the view's
 * render, and sends the visit request at once, so the view's informationId must be set before
 * construction. User actions become model calls for collecting, adding to the calendar and
 * sharing. Sharing runs in stages: first the cover bitmap loads, then it is compressed, and then a
 * bottom dialog asks for the share type.
 */
package com.calvolin.mm.ui.detail

import android.graphics.Bitmap
import androidx.lifecycle.Observer
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.interface_.ShareType
import com.calvolin.mm.interface_.ShareTypeListener
import com.calvolin.mm.ui.home.model.HomeModel
import com.calvolin.mm.utils.ShareUtils
import com.calvolin.mm.vo.ShareVo
import com.calvolin.mm.vo.NewsVo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.manager.ThreadManager

class DetailPresenter(val mView :DetailView) :BasePresenter() {

    private val detailModel = createModel(NewDetailModel::class.java)
    private val homeModel  = createModel(HomeModel::class.java)

    init{

        // The observer is bound to the activity's lifecycle, so render runs on the main thread,
        // and only while the activity is at least started.
        detailModel.detailData.observe( mView.mAtc(), Observer<NewsVo> {
            mView.render(it)
        })

        addVisit()
    }

    private fun addVisit() {
        detailModel.addVisit(mView.informationId())
    }
    fun detail(){
        val informationId = mView.informationId()
        detailModel.detail(informationId)
    }

    /**
     * The activity passes informationId.toString(), so bizKey carries as a string the same id that
     * the other requests send as an Int.
     */
    fun addCalendar(newsId:String){
        val map =HashMap<String,Any>()
        map["bizKey"] =newsId
        map["calendarId"] =0
        homeModel.addCalendar(map)
    }

    fun collect(){
        // The activity toggles isCollect right after this call, without waiting for the response.
        detailModel.collect(mView.informationId())
    }

    fun cancelCollect(){
        val map =HashMap<String,Any>()
        map["id"] =mView.informationId()
        // Cancelling sends collectType 1, while collect sends type.
        map["collectType"] =1
        detailModel.removeCollect(map)
    }

    fun share(data:NewsVo){

        // Load the cover as a bitmap first; the share dialog opens once it has loaded
        Glide.with(mView.mAtc()).asBitmap().load(data.cover).into(object : SimpleTarget<Bitmap>(){
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                ThreadManager.doInMainThread {
                    // The cover is compressed with the argument 50 on the main thread before the
                    // dialog opens.
                    val bitmap =CommUtils.compressBitmap(resource,50)
                    realShare(bitmap,data)
                }
            }
        })
    }

    private fun realShare(bitmap: Bitmap,data:NewsVo){
        // The activity is captured once so that the dialog callback shares through the same
        // instance.
        val activity =mView.mAtc()
        CommDialog.bottomDialog(mView.mAtc()).share(false, object : ShareTypeListener {
            override fun result(shareType: ShareType) {
                // The URL is built only after a share type is chosen, from the item's id.
                val url = "${AppKeys.H5HOST}/news/page/${data.id}"
                // If title or cover is null, Kotlin's toString() turns it into the text "null"
                // instead of throwing.
                val vo =ShareVo.getVo(data.title.toString(),data.cover.toString(),url)
                ShareUtils.share(activity,shareType,vo)
            }
        })
    }

}
