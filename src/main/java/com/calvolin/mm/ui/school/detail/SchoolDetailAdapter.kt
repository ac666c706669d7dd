/*
 * Binds the rows of the school detail list, each a PageWrapVo: a banner row, a category row with
 * its own horizontal tab strip, and article rows drawn by AdapterItemRender. getItemViewType gives
 * article wrappers their content's type and every other wrapper its own type. getLayoutRes maps
 * that type to a layout, falling back to the empty layout. Category and calendar clicks go out
 * through the two listener fields, which the activity sets.
 */
package com.calvolin.mm.ui.school.detail

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.constant.UMHelper
import com.calvolin.mm.ui.adapter.TabAdapter
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.PageWrapVo
import com.calvolin.mm.vo.TabVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class SchoolDetailAdapter(mContext: AppCompatActivity, mDatas: MutableList<PageWrapVo>):CommRyAdapter<PageWrapVo>(mContext,mDatas){
    /**
     * Called with the clicked category and its index, before the highlight moves.
     */
    var onCateClickListener:OnRyClickListener<TabVo>? = null
    var onItemCalendarClick: OnRyClickListener<AdapterItemVo>?=null
    override fun bindData(commHolder: CommHolder, data: PageWrapVo, position: Int) {
        val content = data.content
        when(getItemViewType(position)){
            AdapterType.Banner.type->{
                // This event fires on every bind of the banner row, so a redraw such as
                // renderBanner's notifyItemChanged(0) fires it again.
                AdapterItemRender.renderBanner(mContext, commHolder, data.banner)
                UMHelper.event(UMHelper.BannerSchoolDetail)
            }
            AdapterType.Cate.type->{
                val cateRecycler =commHolder.getView<RecyclerView>(R.id.recycler)
                cateRecycler.layoutManager= LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
                // The copied list holds the same TabVo objects as data.category, so the isSelect
                // flags set on click survive rebinding, even though a new TabAdapter is built on
                // each bind.
                val tabs=data.category.toMutableList()
                val adapter= TabAdapter(0f,mContext,tabs)
                cateRecycler.adapter=adapter
                adapter.onItemClickListener = (object :OnRyClickListener<TabVo>{
                    override fun onClick(view: View?, vo: TabVo, index: Int) {
                        onCateClickListener?.onClick(view,vo,index)
                        tabs.forEach {
                            it.isSelect=false
                        }
                        vo.isSelect=true
                        adapter.notifyDataSetChanged()
                    }
                })
            }
            NewsType.News.type->{
                AdapterItemRender.renderNews(mContext,commHolder,content, object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The row is marked and redrawn before the listener runs, so the change
                        // shows at once, whatever the request's result.
                        content.calendar=true
                        notifyItemChanged(position)
                        onItemCalendarClick?.onClick(v,content,position)
                    }
                })
            }
            NewsType.Experience.type->{
                AdapterItemRender.renderExperience(mContext,commHolder,content)
            }
            NewsType.Dry.type->{
                AdapterItemRender.renderDry(mContext,commHolder,content)
            }
        }
    }
    override fun getItemViewType(position: Int): Int {
        // Article rows take their view type from content.type, which matches the NewsType cases in
        // bindData.
        return if(mDatas[position].type==AdapterType.Items.type)
            mDatas[position].content.type!!
        else
            mDatas[position].type!!
    }
    /**
     * Any type not listed here uses adapter_empty.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            AdapterType.Banner.type -> R.layout.home_adapter_banner_item
            AdapterType.Cate.type -> R.layout.adapter_recycle_item
            NewsType.News.type -> R.layout.home_adapter_news_content_item
            NewsType.Experience.type -> R.layout.adapter_experience_content_item
            NewsType.Dry.type -> R.layout.adapter_dry_content_item
            else -> R.layout.adapter_empty
        }
    }
}
