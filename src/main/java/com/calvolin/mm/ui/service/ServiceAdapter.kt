/*
 * Adapts a list of PageWrapVo rows to a RecyclerView. Each row's own type field selects both its
 * layout and its binder. Banner rows bind their banner list through
 * AdapterItemRender.renderBanner, and item rows bind their content through renderService. Rows of
 * any other type get the line layout and bind nothing.
 */
package com.calvolin.mm.ui.service

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.vo.PageWrapVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class ServiceAdapter(mContext: AppCompatActivity, mDatas: MutableList<PageWrapVo>?) :
    CommRyAdapter<PageWrapVo>(mContext, mDatas) {
    override fun bindData(commHolder: CommHolder, data: PageWrapVo, position: Int) {
        val type = this.getItemViewType(position)
        if (type == AdapterType.Banner.type){
            AdapterItemRender.renderBanner(mContext, commHolder, data.banner)
        }else if (type == AdapterType.Items.type){
            AdapterItemRender.renderService(mContext, commHolder, data.content)
        }
    }

    override fun getLayoutRes(viewType: Int): Int {
        if (viewType == AdapterType.Banner.type){
            return R.layout.adapter_banner_item
        } else if (viewType == AdapterType.Items.type){
            return R.layout.adapter_service_item
        }else{
            return R.layout.line
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is taken straight from the row, so whoever builds the list decides each
        // row's layout.
        return mDatas[position].type
    }
}
