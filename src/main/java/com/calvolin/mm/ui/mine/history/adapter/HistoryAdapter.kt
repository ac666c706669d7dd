/*
 * Binds each HistoryVo in the browsing history to a row the same way FavoriteAdapter binds
 * CollectVo. Each row gets a placeholder for Tribune items or a loaded cover, a title, and a click
 * routed by type to a Jumper detail page.
 */
package com.calvolin.mm.ui.mine.history.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.history.HistoryVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

/**
 * 我的足迹列表适配器
 */
class HistoryAdapter(mContext: AppCompatActivity?, mDatas: MutableList<HistoryVo>?) : CommRyAdapter<HistoryVo>(mContext,mDatas) {
    override fun getLayoutRes(viewType: Int): Int = R.layout.adapter_history_item

    override fun bindData(commHolder: CommHolder, data: HistoryVo?, position: Int) {
        // A null item returns before any view is set, so the row keeps its previous content and
        // listener.
        data?:return
        val cover = commHolder.getView(R.id.cover) as ImageView
        // Only the Tribune type counts as isDry. Those rows use the bundled tribune_holder image
        // instead of coverPicture.
        val isDry = data.type == NewsType.Tribune.type
        if(isDry){
            cover.setImageResource(R.mipmap.tribune_holder)
        }else{
            data.coverPicture?.let {
                // The cover loads only when it is present and non-empty; otherwise the ImageView
                // is left as it is.
                if(it.isNotEmpty()){
                    AppUtils.loadImage(mContext,it,cover,10f)
                }
            }
        }
        //标题内容
        data.title?.let {
            // Only a non-empty title is written, so a missing title leaves the earlier text on a
            // recycled row.
            if(it.isNotEmpty()){
                val title = commHolder.getView(R.id.title) as TextView
                title.text = data.title
            }
        }

        commHolder.itemView.setOnClickListener {
            // Unknown types leave the click with no effect. Tribune and Dry take the id as a
            // string, even when it is null. The News, Lecture, Experience and PowerUp branches
            // require a non-null id, and News also requires noticeName.
            when(data.type){
                NewsType.News.type -> Jumper.detail(data.id!!,data.noticeName!!)
                NewsType.Lecture.type -> Jumper.lectureDetail(data.id!!)
                NewsType.Tribune.type -> Jumper.postDetail(data.id.toString())
                NewsType.Experience.type -> Jumper.experienceDetail(data.id!!)
                NewsType.Dry.type -> Jumper.dryDetail(data.id.toString())
                NewsType.PowerUp.type -> Jumper.abilityDetail(data.id!!)
            }
        }
    }
}
