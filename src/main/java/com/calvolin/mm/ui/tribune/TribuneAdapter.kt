/*
 * Lists forum posts with a single item layout, handing each item to
 * AdapterItemRender.renderTribune, the same renderer the search results use for that kind.
 */
package com.calvolin.mm.ui.tribune

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.vo.TribuneVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class TribuneAdapter(mContext: AppCompatActivity, mDatas: MutableList<TribuneVo>) :
    CommRyAdapter<TribuneVo>(mContext, mDatas) {
    override fun bindData(commHolder: CommHolder, data: TribuneVo?, position: Int) {
        // A null entry is skipped, so a recycled holder keeps showing its previous content.
        if (data == null) return
        AdapterItemRender.renderTribune(mContext, commHolder, data)
    }

    var onLongClickListener:View.OnLongClickListener ?= null

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_tribune_item
    }




}
