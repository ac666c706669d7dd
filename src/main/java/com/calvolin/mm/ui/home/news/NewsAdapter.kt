/*
 * Binds a mixed news list in which each row's kind comes from the type of its PageWrapVo. Banner
 * rows render the banner and build a two-entry horizontal tab strip, whose clicks go to
 * onNewsClickListener or onFocusClickListener. News rows are drawn by AdapterItemRender, and their
 * calendar taps are reported through onItemCalendarClick. The host sets these listeners, and any
 * left null is simply skipped.
 */
package com.calvolin.mm.ui.home.news

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.ui.adapter.TabAdapter
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.PageWrapVo
import com.calvolin.mm.vo.TabVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class NewsAdapter(mContext: AppCompatActivity, mDatas: List<PageWrapVo>) : CommRyAdapter<PageWrapVo>(mContext, mDatas) {

    var onFocusClickListener: View.OnClickListener? = null
    var onNewsClickListener: View.OnClickListener? = null
    var onItemCalendarClick: OnRyClickListener<AdapterItemVo>? = null

    /**
     * Cate rows get a layout here but no binding in bindData; any type not listed falls back to
     * the empty layout.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            AdapterType.Banner.type -> R.layout.news_adapter_banner_item
            AdapterType.Cate.type -> R.layout.adapter_recycle_item
            AdapterType.Items.type -> R.layout.home_adapter_news_content_item
            else -> {
                R.layout.adapter_empty
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mDatas[position].type
    }

    override fun bindData(commHolder: CommHolder, data: PageWrapVo, position: Int) {
        when (getItemViewType(position)) {
            AdapterType.Banner.type -> {
                AdapterItemRender.renderBanner(mContext, commHolder, data.banner)
                val rv = commHolder.getView(R.id.recyclerView) as RecyclerView
                rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                // The tab list and its adapter are rebuilt on every bind, so the strip returns to
                // the first tab selected whenever this row is rebound.
                val tabs = arrayListOf<TabVo>()
                val vo1 = TabVo()
                vo1.name = "最新资讯"
                vo1.isSelect = true
                tabs.add(vo1)

                val vo2 = TabVo()
                vo2.name = "我的关注"
                vo2.isSelect = false
                tabs.add(vo2)

                val adapter = TabAdapter(0f, mContext, tabs)
                rv.adapter = adapter
                adapter.setOnItemClickListener(object : OnRyClickListener<TabVo> {
                    override fun onClick(view: View, vo: TabVo, index: Int) {
                        // Index 0 is the newest tab and any other index counts as the focus tab;
                        // afterwards all tabs are cleared and only the clicked one is marked
                        // selected.
                        if (index == 0) {
                            onNewsClickListener?.onClick(view)
                        } else {
                            onFocusClickListener?.onClick(view)
                        }
                        for (i in tabs) {
                            i.isSelect = false
                        }
                        vo.isSelect = true
                        adapter.notifyDataSetChanged()
                    }
                })
            }
            AdapterType.Items.type -> {
                val vo = data.content
                AdapterItemRender.renderNews(mContext, commHolder, vo, object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        //日历打开
                        if (!vo.calendar) {
                            vo.calendar = !vo.calendar
                            onItemCalendarClick?.onClick(view!!, vo, position)
                            notifyItemChanged(position)
                        }
                    }
                })
            }
        }
    }

}
