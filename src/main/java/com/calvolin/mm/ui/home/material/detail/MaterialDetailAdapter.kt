/*
 * Shows each image URL string as a row and loads it through AppUtils.loadImageOrigin.
 */
package com.calvolin.mm.ui.home.material.detail

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.utils.AppUtils
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.CommUtils

/**
 * 资料图片列表适配器
 */
class MaterialDetailAdapter(mContext: AppCompatActivity, mDatas: MutableList<String>) : CommRyAdapter<String>(mContext,mDatas) {
    override fun getLayoutRes(viewType: Int): Int = R.layout.adapter_material_detail_item

    override fun bindData(
        commHolder: CommHolder,
        data: String,
        position: Int
    ) {
        val image = commHolder.getView<ImageView>(R.id.image)
        // Row height comes from the screen, not the image: a 2000 px tall screen gives 1600 px
        // rows, with any fraction dropped by toInt.
        image.layoutParams.height = (CommUtils.getScreenHeight(mContext) * 0.8).toInt()

        AppUtils.loadImageOrigin(mContext,data,image)
    }
}
