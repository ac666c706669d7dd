/*
 * Recycler adapter that inflates one layout for every item and hands each DryVo to
 * AdapterItemRender.renderDry for binding.
 */
package com.calvolin.mm.ui.home.dry

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.vo.dry.DryVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class DryContentAdapter(mContext: AppCompatActivity,mDatas:List<DryVo>): CommRyAdapter<DryVo>(mContext,mDatas) {
    override fun getLayoutRes(viewType: Int): Int = R.layout.adapter_dry_content_item

    override fun bindData(commHolder: CommHolder, data: DryVo?, position: Int) {
         // A null item returns before rendering, so nothing is bound for that position.
         data?:return
        AdapterItemRender.renderDry(mContext,commHolder,data)
    }

}
