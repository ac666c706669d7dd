/*
 * Shows mixed search results in one list, where each SearchWrapVo carries a type code and one
 * payload per kind. getItemViewType reads that code, getLayoutRes maps it to an item layout, and
 * bindData hands the matching payload to the shared AdapterItemRender function for that kind.
 * Adding a kind therefore needs a branch in both when blocks.
 */
package com.calvolin.mm.ui.search

import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.vo.search.SearchWrapVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class SearchResultAdapter(mContext: AppCompatActivity, mDatas: MutableList<SearchWrapVo>) : CommRyAdapter<SearchWrapVo>(mContext, mDatas) {
    override fun bindData(commHolder: CommHolder, data: SearchWrapVo, position: Int) {
        // The type is read back from the stored item. For example, an item whose type equals
        // AdapterType.School.type binds data.school into adapter_school_item.
        val type = getItemViewType(position)
        when (type) {
            AdapterType.News.type -> AdapterItemRender.renderNews(mContext, commHolder, data.news)
            AdapterType.School.type -> AdapterItemRender.renderSchool(mContext, commHolder, data.school)
            AdapterType.Tribune.type -> AdapterItemRender.renderTribune(mContext, commHolder, data.tribune)
            AdapterType.Service.type -> AdapterItemRender.renderService(mContext, commHolder, data.service)
            AdapterType.Experience.type -> AdapterItemRender.renderExperience(mContext, commHolder, data.experience)
            AdapterType.Lecture.type -> AdapterItemRender.renderLecture(mContext, commHolder, data.lecture)
            AdapterType.Dry.type -> AdapterItemRender.renderDry(mContext, commHolder, data.dry)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mDatas[position].type
    }

    override fun getLayoutRes(viewType: Int): Int {
        // An unknown type code falls back to place_holder_item, and bindData has no branch for
        // that code, so such items show the placeholder with nothing bound.
        return when(viewType){
            AdapterType.News.type -> R.layout.home_adapter_news_content_item
            AdapterType.School.type -> R.layout.adapter_school_item
            AdapterType.Tribune.type -> R.layout.adapter_tribune_item
            AdapterType.Service.type -> R.layout.adapter_service_item
            AdapterType.Experience.type -> R.layout.adapter_experience_content_item
            AdapterType.Lecture.type -> R.layout.adapter_lecture_content_item
            AdapterType.Dry.type -> R.layout.adapter_dry_content_item
            else -> R.layout.place_holder_item
        }
    }

}
