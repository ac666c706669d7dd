/*
 * Draws each item of a topic group as a row with a cover, a title, a favourite icon, favourite and
 * view counts, and a tap that opens the item's detail through Jumper. bindData only forwards to
 * renderNews, which fills the row.
 */
package com.calvolin.mm.ui.topic

import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.topic.TopicItemContentVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class TopicContentAdapter(mContext: AppCompatActivity, mDatas: MutableList<TopicItemContentVo>) : CommRyAdapter<TopicItemContentVo>(mContext, mDatas) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_topic_content_item
    }

    override fun bindData(commHolder: CommHolder, data: TopicItemContentVo, position: Int) {
        renderNews(commHolder, data, position)
    }

    fun renderNews(commHolder: CommHolder, data: TopicItemContentVo, position: Int) {
        val cover: ImageView = commHolder.getView(R.id.cover)
        val coverUrl = data.cover

        // With a null or empty cover URL nothing is loaded and the ImageView is left as it was.
        // 12f is passed through to AppUtils.loadImage.
        if (!coverUrl.isNullOrEmpty()) {
            AppUtils.loadImage(mContext, coverUrl, cover, 12f)
        }

        val title = data.title
        // A null or empty title leaves the TextView unchanged.
        if (!title.isNullOrEmpty()) {
            val titleTv: TextView = commHolder.getView(R.id.title)
            titleTv.text = title
        }

        //收藏图标
        val collect: ImageView = commHolder.getView(R.id.collect)
        // Both branches set an image, so the icon always matches the collected flag of the item
        // being bound.
        if (data.collected) {
            collect.setImageResource(R.mipmap.collect_light)
        } else {
            collect.setImageResource(R.mipmap.collect)
        }

        //收藏数量
        val collectNum: TextView = commHolder.getView(R.id.collectNum)
        // Counts are shown as plain numbers: 1200 shows as "1200".
        collectNum.text = data.cltcount.toString()

        //浏览数量
        val lookNum: TextView = commHolder.getView(R.id.lookNum)
        // Like the favourite count, this view count gets no formatting.
        lookNum.text = data.viscount.toString()

        commHolder.itemView.setOnClickListener {
            // A null title is passed on as empty, as binding above accepts it.
            Jumper.detail(data.type, data.atype, data.newsId, data.title ?: "")
        }
    }
}
