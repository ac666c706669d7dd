/*
 * Renders the ability screen's PageWrapVo list with three view types taken from each entry's type
 * field. That type picks both the layout and the bind branch. Banner and item rows are drawn by
 * AdapterItemRender. The category row builds a fresh four-column grid of AbilityCateAdapter on
 * every bind. That grid forwards tab clicks to onCateClickListener and moves the selection
 * highlight.
 */
package com.calvolin.mm.ui.home.ability

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.vo.PageWrapVo
import com.calvolin.mm.vo.TabVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class AbilityAdapter(mContext: AppCompatActivity, mDatas: MutableList<PageWrapVo>) : CommRyAdapter<PageWrapVo>(mContext, mDatas) {
  var onCateClickListener: OnRyClickListener<TabVo>? = null

  override fun bindData(holder: CommHolder, data: PageWrapVo, position: Int) {
    val itemViewType = getItemViewType(position)
    if (itemViewType == AdapterType.Banner.type) {
      AdapterItemRender.renderBanner(mContext, holder, data.banner)
    } else if (itemViewType == AdapterType.Cate.type) {
      val cateRv = holder.getView<RecyclerView>(R.id.adapterRecycleRv)
      // The four-column grid manager is set before the empty check, so it is in place even when
      // there are no categories.
      cateRv.layoutManager = GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false)
      // With no categories, no inner adapter is attached and the grid stays empty.
      if (data.category.isNullOrEmpty()) return
      // The copy is a new list, but it holds the same TabVo objects as data.category. isSelect
      // changes made here are therefore seen by the activity's cateItem as well.
      val tabs = data.category.toMutableList()
      val abilityCateAdapter = AbilityCateAdapter(mContext, tabs)
      cateRv.adapter = abilityCateAdapter

      abilityCateAdapter.onItemClickListener = object : OnRyClickListener<TabVo> {
        override fun onClick(v: View?, item: TabVo, position: Int) {
          // The activity is notified before the highlight changes.
          onCateClickListener?.onClick(v, item, position)
          // All flags are cleared and only the clicked tab is set, so exactly one tab is
          // highlighted after a click.
          for (cateData in tabs) {
            cateData.isSelect = false
          }
          item.isSelect = true
          abilityCateAdapter.notifyDataSetChanged()
        }
      }
    } else if (itemViewType == AdapterType.Items.type) {
      AdapterItemRender.renderAbility(mContext, holder, data.content)
    }
  }

  override fun getItemViewType(position: Int): Int {
    // The type stored in the data entry is what getLayoutRes receives as viewType.
    return mDatas[position].type
  }

  override fun getLayoutRes(viewType: Int): Int {
    // Any type other than the three known ones is shown with adapter_empty.
    return if (viewType == AdapterType.Banner.type) R.layout.home_adapter_banner_item
    else if (viewType == AdapterType.Cate.type) R.layout.adapter_recycle_item
    else if (viewType == AdapterType.Items.type) R.layout.adapter_ability_content_item
    else R.layout.adapter_empty
  }
}
