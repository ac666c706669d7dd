/*
 * Binds each filter option to a text label whose colour and background follow its isSelect flag,
 * and passes taps to an optional listener set by the owner.
 */
package com.calvolin.mm.ui.home.news

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calvolin.mm.R
import com.calvolin.mm.vo.FilterItemVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class NewsFilterItemAdapter(mContext: AppCompatActivity, mDatas: MutableList<FilterItemVo>): CommRyAdapter<FilterItemVo>(mContext, mDatas) {

    var onItemClick: OnRyClickListener<FilterItemVo>? = null

    /**
     * Each branch sets both the text colour and the background, so a recycled row never keeps the
     * look of an item with a different selection state.
     */
    override fun bindData(commHolder: CommHolder, data: FilterItemVo, position: Int) {
        val title = commHolder.getView<TextView>(R.id.title)
        title.text = data.content
        if(data.isSelect){
            title.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
            title.setBackgroundResource(R.drawable.filter_select_item_4)
        } else {
            title.setTextColor(ContextCompat.getColor(mContext, R.color.text_title))
            title.setBackgroundResource(R.drawable.filter_item_4)
        }
        // The listener is set again on every bind, so it carries the current item and position;
        // when onItemClick is null, taps do nothing.
        commHolder.itemView.setOnClickListener {
            onItemClick?.onClick(it, data, position)
        }
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_news_filter_content_item
    }

}
