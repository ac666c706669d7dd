/*
 * Renders the mixed list of the dry screen, choosing a layout and a binding path from each
 * wrapper's type: banner, second-level category strip, course item, or an empty placeholder for
 * any other type. The category strip is built as a nested horizontal TabAdapter on every bind and
 * forwards clicks to the listener the activity registers through setOnCateClickListener.
 */
package com.calvolin.mm.ui.home.dry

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

class DryAdapter(mContext: AppCompatActivity, mDatas: MutableList<PageWrapVo>) :
    CommRyAdapter<PageWrapVo>(mContext, mDatas) {
    private var onCateClickListener: OnRyClickListener<TabVo>? = null

    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            AdapterType.Banner.type -> {
                R.layout.home_adapter_banner_item
            }
            AdapterType.Cate.type -> {
                R.layout.adapter_recycle_item
            }
            AdapterType.Items.type -> {
                R.layout.adapter_dry_content_item
            }
            else -> {
                R.layout.adapter_empty
            }
        }
    }

    override fun bindData(commHolder: CommHolder, data: PageWrapVo, position: Int) {
        val itemType = getItemViewType(position)
        if (itemType == AdapterType.Banner.type) {
            AdapterItemRender.renderBanner(mContext, commHolder, data.banner)
        } else if (itemType == AdapterType.Cate.type) {
            // Rebuilt on each bind: a new layout manager and, when categories exist, a new
            // TabAdapter over a copy of the list. The copy holds the same TabVo objects, so
            // selection flags set here stay on the wrapper's data.
            val recycle = commHolder.getView<RecyclerView>(R.id.recyclerView)
            recycle.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            if (data.category.isNotEmpty()) {
                val tabs = data.category.toMutableList()
                val tabAdapter = TabAdapter(divide = 0f, mContext = mContext, mDatas = tabs)
                recycle.adapter = tabAdapter
                tabAdapter.onItemClickListener = object : OnRyClickListener<TabVo> {
                    override fun onClick(view: View, data: TabVo, pos: Int) {
                        // The activity is notified first so it can reload the list, and then only
                        // the clicked tab is marked selected within this strip.
                        onCateClickListener?.onClick(view, data, pos)
                        for (item in tabs) {
                            item.isSelect = false
                        }
                        data.isSelect = true
                        tabAdapter.notifyDataSetChanged()
                    }
                }
            }
        } else if (itemType == AdapterType.Items.type) {
            AdapterItemRender.renderDry(mContext, commHolder, data.content)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes straight from each wrapper, so getLayoutRes follows whatever type the
        // activity assigned.
        return mDatas[position].type
    }

    fun getOnCateClickListener(): OnRyClickListener<TabVo>? = onCateClickListener

    fun setOnCateClickListener(onCateClickListener: OnRyClickListener<TabVo>?) {
        this.onCateClickListener = onCateClickListener
    }
}
