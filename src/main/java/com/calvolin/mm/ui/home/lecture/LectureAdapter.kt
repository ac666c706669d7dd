/*
 * Binds the lecture list rows, picking a layout and binding path from each row's type. Banner rows
 * go to AdapterItemRender.renderBanner, lecture rows go to renderLecture, and the category row
 * gets its own horizontal TabAdapter. Category taps are passed up through onCateClickListener.
 */
package com.calvolin.mm.ui.home.lecture

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.ui.adapter.TabAdapter
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.vo.PageWrapVo
import com.calvolin.mm.vo.TabVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class LectureAdapter(
    mContext: AppCompatActivity,
    mDatas: List<PageWrapVo>
) :
    CommRyAdapter<PageWrapVo>(mContext, mDatas) {
    /**
     * The activity sets this listener; it is called with the tapped TabVo before the highlight
     * changes.
     */
    var onCateClickListener: OnRyClickListener<TabVo>? = null

    override fun bindData(commHolder: CommHolder, data: PageWrapVo, position: Int) {
        val type = getItemViewType(position)
        when (type) {
            AdapterType.Banner.type -> {
                AdapterItemRender.renderBanner(mContext, commHolder, data.banner)
            }

            AdapterType.Cate.type -> {
                val recyclerView = commHolder.getView<RecyclerView>(2131296866)
                // A new layout manager and TabAdapter are built each time this row binds, for
                // example after notifyItemChanged(1).
                recyclerView.layoutManager = LinearLayoutManager(
                    mContext,//上下文环境
                    RecyclerView.HORIZONTAL,//布局方向
                    false//是否从后面开始显示数据
                )
                // toMutableList copies the list but shares the TabVo objects, so select flags set
                // here also change cateItem.category.
                val tabs = data.category.toMutableList()
                val tabAdapter = TabAdapter(0f, mContext, tabs)
                recyclerView.adapter = tabAdapter
                tabAdapter.onItemClickListener = object : OnRyClickListener<TabVo> {
                    override fun onClick(view: View?, data: TabVo?, position: Int) {
                        // The tap is forwarded first, so the activity reloads before the highlight
                        // moves; then a single selection is kept.
                        onCateClickListener?.onClick(view, data, position)
                        tabs.forEach { tab ->
                            tab.select = false
                        }
                        data!!.select = true
                        tabAdapter.notifyDataSetChanged()
                    }
                }
            }

            AdapterType.Items.type -> {
                AdapterItemRender.renderLecture(mContext, commHolder, data.content)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each row's type value doubles as its view type, which getLayoutRes maps straight to a
        // layout.
        return mDatas[position].type
    }

    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            AdapterType.Banner.type -> {
                R.layout.home_adapter_banner_item
            }

            AdapterType.Cate.type -> {
                R.layout.adapter_recycle_item
            }

            AdapterType.Items.type -> {
                R.layout.adapter_lecture_content_item
            }

            else -> {
                // Every other type falls back to the empty layout, and bindData binds nothing for
                // it.
                R.layout.adapter_empty
            }
        }
    }

}
