/*
 * Renders a mixed list of search results in which each item's own type number selects both the row
 * layout and the render helper. Before binding, the list asks getItemViewType, getLayoutRes maps
 * that number to a layout, and bindData fills the row.
 */
package com.calvolin.mm.ui.school.detail

import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.vo.search.SearchWrapVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class SchoolDetailContentAdapter(mContext: AppCompatActivity,mDatas: List<SearchWrapVo>):
    CommRyAdapter<SearchWrapVo>(mContext, mDatas) {

    override fun bindData(commHolder: CommHolder, data: SearchWrapVo?, position: Int) {
        if (data == null){
            return
        }
        // The type is read again here so that the branch matches the layout chosen for this row. A
        // type with no branch leaves the placeholder row unbound.
        val type = getItemViewType(position)
        if (type == AdapterType.News.type){
            val news = data.news
            AdapterItemRender.renderNews(mContext,commHolder,news)
        }else if(type == AdapterType.Experience.type){
            val experience = data.experience
            AdapterItemRender.renderExperience(mContext,commHolder,experience)

        }else if (type == AdapterType.Dry.type){
            val dry = data.dry
            AdapterItemRender.renderDry(mContext,commHolder,dry)
        }
    }

    /**
     * Indexes mDatas directly, so the position must be within the list.
     */
    override fun getItemViewType(position: Int): Int {
       return mDatas[position].type
    }

    /**
     * Unknown type numbers fall back to the placeholder layout instead of failing.
     */
    override fun getLayoutRes(viewType: Int): Int {
      return when{
            viewType == AdapterType.News.type -> R.layout.home_adapter_news_content_item
            viewType == AdapterType.Experience.type -> R.layout.adapter_experience_content_item
            viewType == AdapterType.Dry.type -> R.layout.adapter_dry_content_item
            else -> R.layout.place_holder_item
        }
    }

}
