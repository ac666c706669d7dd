/*
 * Binds a mixed list of PageWrapVo rows, taking each row's view type from its own type field.
 * Banner, category tabs and school items get their own layouts and renderers, and any other type
 * gets a plain line layout. Tab taps and item taps are passed through to the two listeners the
 * host sets, so the adapter itself keeps no selection or paging state.
 */
package com.calvolin.mm.ui.school

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.constant.UMHelper
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.utils.SchoolTabHelper
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.PageWrapVo
import com.calvolin.mm.vo.TabVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class SchoolAdapter(mContext: AppCompatActivity?, mDatas: MutableList<PageWrapVo>?) : CommRyAdapter<PageWrapVo>(mContext, mDatas) {

    /**
     * Both listeners may stay null; a tap then does nothing.
     */
    var onItemClickListener: OnRyClickListener<TabVo>? = null
    var onFocusClickListener: OnRyClickListener<AdapterItemVo>? = null

    override fun bindData(commHolder: CommHolder, data: PageWrapVo, position: Int) {
        val type = getItemViewType(position)
        if(type == AdapterType.Banner.type){
            AdapterItemRender.renderBanner(mContext!!, commHolder, data.banner)
            // The event fires on every bind of the banner row, so each notifyItemChanged(0) from
            // the host counts again.
            UMHelper.event(UMHelper.BannerSchool)
        }else if(type == AdapterType.Cate.type){
            val category = data.category
            // A fresh helper per bind, so nothing carries over between binds of the category row.
            val tabHelper = SchoolTabHelper()
            tabHelper.initView(commHolder)
            tabHelper.renderSchoolCate(mContext!!, category, object:OnRyClickListener<TabVo>{
                override fun onClick(view: View?, vo: TabVo?, pos: Int) {
                    if(onItemClickListener != null){
                        onItemClickListener!!.onClick(view, vo, pos)
                    }
                }
            })

        }else if(type == AdapterType.Items.type){
            AdapterItemRender.renderSchool(mContext!!, commHolder, data.content, object : View.OnClickListener{
                override fun onClick(view: View?) {
                    if (onFocusClickListener != null){
                        // data and position are captured at bind time, so the click reports the
                        // item as it was when last bound.
                        onFocusClickListener!!.onClick(view, data.content, position)
                    }
                }
            })
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mDatas!![position]!!.type
    }

    override fun getLayoutRes(viewType: Int): Int {
        return if(viewType == AdapterType.Banner.type){
            R.layout.adapter_banner_item
        }else if(viewType == AdapterType.Cate.type){
            R.layout.adapter_school_cate_item
        }else if(viewType == AdapterType.Items.type){
            R.layout.adapter_school_item
        }else{
            R.layout.line
        }
    }
}
