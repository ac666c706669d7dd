/*
 * Renders each filter group as a title over a wrapping flexbox of items backed by
 * NewsFilterItemAdapter. Within a group at most one item is selected at a time, and clicking the
 * selected item clears it.
 */
package com.calvolin.mm.ui.home.news

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.vo.FilterItemVo
import com.calvolin.mm.vo.NewsFilterVo
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

/**
 *侧边的筛选区域列表
 */
class NewsFilterAdapter(mContext: AppCompatActivity, mDatas: List<NewsFilterVo>) : CommRyAdapter<NewsFilterVo>(mContext, mDatas) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_news_filtter
    }

    override fun bindData(commHolder: CommHolder, data: NewsFilterVo, position: Int) {
        //标题
        val title = commHolder.getView<TextView>(R.id.title)
        title.text = data.title
        //筛选项列表
        val rv = commHolder.getView<RecyclerView>(R.id.recyclerView)
        // The inner adapter is rebuilt on every bind, which is how a notifyItemChanged from
        // NewsActivity picks up items added to a group later.
        rv.layoutManager = FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP)
        val list = data.filters
        val adapter = NewsFilterItemAdapter(mContext, list)
        rv.adapter = adapter
        adapter.onItemClick = object :OnRyClickListener<FilterItemVo>{
            override fun onClick(view: View, vo: FilterItemVo, index: Int) {
                // Saving the old state before clearing makes the click a toggle: tapping an
                // already selected item clears the group and then sets that item back to false,
                // leaving nothing selected.
                val currentSelect = vo.isSelect
                for(item in list){
                    item.isSelect = false //一次只能选择一个。同一个分类。
                }
                vo.isSelect = !currentSelect
                adapter.notifyDataSetChanged()
            }
        }
    }
}
