/*
 * Binds one AdapterItemVo into a CommHolder's item views for three row layouts: news, recommended
 * news and recommended tribune posts. Each method looks up views by id, sets text, loads images
 * through AppUtils, and attaches a row click that navigates through Jumper. Some views are written
 * only when the matching field is non-empty, so otherwise they keep whatever they already showed.
 */
package com.calvolin.mm.utils

import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.vo.AdapterItemVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommUtils

object AdapterHelper {
    //渲染资讯内容
    fun renderNews(mContext: AppCompatActivity, holder: CommHolder, data: AdapterItemVo){
        // A null or empty notifyname clears the text instead of leaving the previous value.
        holder. getView<TextView>(R.id.notifyName).apply {
            if(data?.notifyname.isNullOrEmpty()){
                text = ""
            } else {
                text = data?.notifyname
            }
        }

        holder.getView<TextView>(R.id.title).apply {
            // The title is set only when non-empty and is otherwise left unchanged.
            if(!data?.title.isNullOrEmpty()){
                text = data?.title
            }
        }

        holder.getView<ImageView>(R.id.pic).apply {
            if(!data?.cover.isNullOrEmpty()){
                // The trailing float is 12f here, while renderRecommendNews passes 20f for the
                // same call.
                AppUtils.loadImage(mContext, data.cover!!, this, 12f)
            }
        }

        holder.getView<ImageView>(R.id.collectIcon).apply {
            // When collected is true the highlighted collect icon is shown, otherwise the plain
            // one.
            val collect = if(data.collected) R.mipmap.collect_light else R.mipmap.collect
            setImageResource(collect)
        }

        holder.getView<TextView>(R.id.collectNum).apply {
           text = data?.cltcount.toString()
        }

        holder.getView<ImageView>(R.id.eyeIcon).apply {

        }

        holder.getView<TextView>(R.id.lookNum).apply {
            text = data?.viscount.toString()
        }

        // The !! checks on id and title run inside the listener, so they are evaluated at click
        // time, not during binding.
        holder.itemView.setOnClickListener {
            Jumper.detail(
                data.type,
                data.atype,
                data.id!!,
                data.title!!
            )
        }
    }

    //推荐资讯
    fun renderRecommendNews(mContext: AppCompatActivity, holder: CommHolder, data: AdapterItemVo){
        holder.getView<TextView>(R.id.title).apply {
            if(!data?.title.isNullOrEmpty()){
                text = data?.title
            }
        }

        holder.getView<ImageView>(R.id.pic).apply {
            if(!data?.cover.isNullOrEmpty()){
                AppUtils.loadImage(mContext, data.cover!!, this, 20f)
            }
        }

        holder.getView<TextView>(R.id.time).apply {
            // ctime is shown as stored, unlike renderRecommendTribune, which formats created
            // itself.
            text = data!!.ctime
        }

        holder.getView<TextView>(R.id.lookNum).apply {
            // The view count is followed directly by a fixed suffix, with no space between them.
            text = "${data?.viscount}浏览"
        }

        holder.itemView.setOnClickListener {
            Jumper.detail(
                data.type,
                data.atype,
                data.id!!,
                data.title!!
            )
        }
    }

    //推荐讲坛
    fun renderRecommendTribune(mContext: AppCompatActivity, holder: CommHolder, data: AdapterItemVo){
        holder.getView<TextView>(R.id.title).apply {
            if(!data?.title.isNullOrEmpty()){
                text = data?.title
            } else {
                text = ""
            }
        }

        holder.getView<TextView>(R.id.time).apply {
            // CommUtils.format turns created into year-month-day text using the pattern
            // yyyy-MM-dd.
            text = CommUtils.format(data.created, "yyyy-MM-dd")
        }

        holder.getView<TextView>(R.id.content).apply {
            text = data?.content
        }

        holder.getView<ImageView>(R.id.avatar).apply {
            // An empty or null avatar falls back to the bundled default_avatar image.
            if(!data?.avatar.isNullOrEmpty()){
                AppUtils.loadCircleImg(mContext, this, data?.avatar!!)
            } else {
                setImageResource(R.mipmap.default_avatar)
            }
        }

        holder.getView<TextView>(R.id.nickname).apply {
            if(!data?.nickname.isNullOrEmpty()){
                text = data?.nickname
            } else {
                text = ""
            }
        }

        // The professional label is written only when tag is non-empty.
        if(!data?.tag.isNullOrEmpty()){
            holder.getView<TextView>(R.id.professional).apply {
                text = data?.tag
            }
        }

        holder.getView<TextView>(R.id.lookNum).apply {
            text = data?.viscount.toString()
        }

        holder.getView<TextView>(R.id.likeNum).apply {
            text = data?.lkcount.toString()
        }

        holder.getView<TextView>(R.id.commentNum).apply {
            text = data?.cmcount.toString()
        }

        // Tribune rows open the post detail using only the id, unlike news rows, which also pass
        // type, atype and title.
        holder.itemView.setOnClickListener {
            Jumper.postDetail(data.id!!)
        }
    }
}
