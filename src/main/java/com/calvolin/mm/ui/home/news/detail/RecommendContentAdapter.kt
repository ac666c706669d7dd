/*
 * Binds a mixed list of recommendation items into a recycler list, choosing both the layout and
 * the AdapterHelper render routine from each item's type; News and Experience items share one
 * layout and binder, while Tribune items get their own.
 */
package com.calvolin.mm.ui.home.news.detail

import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.utils.AdapterHelper
import com.calvolin.mm.vo.AdapterItemVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class RecommendContentAdapter(mContext: AppCompatActivity, mDatas: MutableList<AdapterItemVo>) : CommRyAdapter<AdapterItemVo>(mContext, mDatas) {


    override fun getLayoutRes(viewType: Int): Int {

        return when (viewType) {
            NewsType.News.type, NewsType.Experience.type -> R.layout.adapter_recommend_news
            NewsType.Tribune.type -> R.layout.adapter_detail_recommend_tribune
            else -> R.layout.adapter_empty
        }
    }

    /**
     * The item's type is used directly as the view type, so getLayoutRes receives the same value
     * that bindData switches on.
     */
    override fun getItemViewType(position: Int): Int {
        return mDatas[position].type
    }

    /**
     * Types other than News, Experience and Tribune get the empty layout and nothing is bound for
     * them.
     */
    override fun bindData(commHolder: CommHolder, data: AdapterItemVo, position: Int) {

        when (data.type) {

            NewsType.News.type, NewsType.Experience.type -> {
                AdapterHelper.renderRecommendNews(mContext, commHolder, data)
            }
            NewsType.Tribune.type -> {
                AdapterHelper.renderRecommendTribune(mContext, commHolder, data)
            }
        }
    }
}
