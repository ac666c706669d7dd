/*
 * Binds each topic group: its title, a nested vertical list of its items through
 * TopicContentAdapter, and a "look more" link. The link is shown only when the group holds fewer
 * items than its total. It reopens the topic screen for the group's special id, which is read from
 * the group's first item. The owner sets topicId before any click.
 */
package com.calvolin.mm.ui.topic

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.topic.TopicItemVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class TopicAdapter(mContext: AppCompatActivity, mDatas: MutableList<TopicItemVo>) : CommRyAdapter<TopicItemVo>(mContext, mDatas) {
    var topicId: Int = 0

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_topic_group_item
    }

    override fun bindData(commHolder: CommHolder, data: TopicItemVo, position: Int) {
        var lookMore: View = commHolder.getView(R.id.lookMore)
        // For example, 3 of a total of 10 shows the link, and 10 of 10 hides it.
        if (data.size < data.total) {
            lookMore.visibility = View.VISIBLE
        } else {
            lookMore.visibility = View.GONE
        }

        val title: TextView = commHolder.getView(R.id.title)
        title.text = data.title

        val recyclerView: RecyclerView = commHolder.getView(R.id.recycleView)
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // With nested scrolling off, the inner list moves with the outer scroll view instead of
        // scrolling on its own.
        recyclerView.isNestedScrollingEnabled = false

        val adapter = TopicContentAdapter(mContext, data.content)

        recyclerView.adapter = adapter

        //查看更多
        lookMore.setOnClickListener {
            // An empty group does nothing on click.
            if (data.content.size > 0) {
                val specialId = data.content[0].specialId
                Jumper.topic(topicId, specialId!!)
            }
        }
    }
}
