/*
 * Shows each recommendation group as a title above a nested vertical list of its items, using one
 * row layout for every position.
 */
package com.calvolin.mm.ui.home.news.detail

import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.vo.DetailRecommendVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class DetailRecommendAdapter(mContext: AppCompatActivity, mDatas: List<DetailRecommendVo>)
    : CommRyAdapter<DetailRecommendVo>(mContext, mDatas) {

    override fun bindData(commHolder: CommHolder, data: DetailRecommendVo, position: Int) {
        val groupTitle = commHolder.getView<TextView>(R.id.groupTitle)
        groupTitle.text = data.groupTitle

        val recycleView = commHolder.getView<RecyclerView>(R.id.recycleView)
        // A new layout manager and RecommendContentAdapter are made on every bind, so a
        // notifyItemChanged from the activity rebuilds the nested list from data.items.
        recycleView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recycleView.adapter = RecommendContentAdapter(mContext, data.items)
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_group_title
    }
}
