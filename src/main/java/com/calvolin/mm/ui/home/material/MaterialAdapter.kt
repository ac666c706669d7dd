/*
 * Binds each MaterialVo to a list row: a circular cover, a hot marker, the title and description,
 * a generated view count, and a click that opens the item's detail page through Jumper.
 */
package com.calvolin.mm.ui.home.material

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.MaterialVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import kotlin.random.Random

/**
 * 资料库列表适配器
 */
class MaterialAdapter(mContext: AppCompatActivity?, mDatas: MutableList<MaterialVo>?) : CommRyAdapter<MaterialVo>(mContext,mDatas) {
    override fun getLayoutRes(viewType: Int): Int = R.layout.adapter_material_item

    override fun bindData(
        commHolder: CommHolder,
        data: MaterialVo,
        position: Int
    ) {
        val cover = commHolder.getView(R.id.cover) as ImageView
        AppUtils.loadCircleImg(mContext,cover,data.cover)

        val hotIcon = commHolder.getView(R.id.hotIcon) as ImageView
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up the same whether or
        // not the item is hot.
        hotIcon.visibility = if(data.hot) View.VISIBLE else View.INVISIBLE

        val title = commHolder.getView(R.id.title) as TextView
        title.text = data.title

        val desc = commHolder.getView(R.id.desc) as TextView
        desc.text = data.desc

        // 以id为种子生成固定的浏览数
        val random = Random(data.id)
        // The upper bound is exclusive, so the shown count is always between 10 and 99 and is
        // derived only from the id.
        val lookNum = random.nextInt(10,100)
        val tvNum = commHolder.getView(R.id.lookNum) as TextView
        tvNum.text = lookNum.toString()

        // The listener is set again on each bind, so a recycled row opens the item it now shows.
        commHolder.itemView.setOnClickListener {
            Jumper.materialDetail(data)
        }
    }
}
