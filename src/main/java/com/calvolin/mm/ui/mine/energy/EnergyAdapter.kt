/*
 * Binds each EnergyVo to an adapter_energy_task_item row: cover image, title, content and an
 * energy label.
 */
package com.calvolin.mm.ui.mine.energy

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.vo.EnergyVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class EnergyAdapter(mContext: AppCompatActivity, mDatas: List<EnergyVo>) : CommRyAdapter<EnergyVo>(mContext, mDatas) {

    override fun bindData(commHolder: CommHolder, data: EnergyVo, position: Int) {
        // Loads the cover only when it is non-null and non-empty, which is what keeps the !! on
        // the next line from throwing.
        if (data.cover.isNullOrEmpty().not()) {
            AppUtils.loadImageOrigin(mContext, data.cover!!, commHolder.getView<ImageView>(R.id.cover))
        }
        commHolder.getView<TextView>(R.id.title).text = data.title
        commHolder.getView<TextView>(R.id.desc).text = data.content
        // Joins energy and unitdesc with a slash, so energy 10 and unitdesc "day" show as 10/day.
        commHolder.getView<TextView>(R.id.energy).text = "${data.energy}/${data.unitdesc}"
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_energy_task_item
    }
}
