/*
 * Binds LectureVo items into a recycler list, using one layout for every view type. Each row shows
 * a cover with rounded top corners, a title and an energy count, and opens the lecture detail on
 * tap.
 */
package com.calvolin.mm.ui.home.lecture

import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.lecture.LectureVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class LectureContentAdapter(
    mContext: AppCompatActivity,
    mDatas: MutableList<LectureVo>
) : CommRyAdapter<LectureVo>(mContext, mDatas) {

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_lecture_content_item
    }

    override fun bindData(commHolder: CommHolder, data: LectureVo?, position: Int) {
        if (data == null) return
        if (!data.coverPicture.isNullOrEmpty()) {
            AppUtils.loadImageTopRound(
                mContext,
                data.coverPicture!!,
                commHolder.getView(R.id.cover),
                16f
            )
        }
        if (!data.title.isNullOrEmpty()) {
            commHolder.getView<TextView>(R.id.title).text = data.title
        }
        // A null energy is set to 0 on the item itself, so the label is the x_energy string filled
        // with "0". An energy of 12 fills it with "12".
        if (data.energy == null) data.energy = 0
        val resources = mContext.resources
        commHolder.getView<TextView>(R.id.energyNum).text =
            String.format(resources.getString(R.string.x_energy), data.energy.toString())

        commHolder.itemView.setOnClickListener {
            // The listener captures this row's item. A null publicLectureId throws
            // NullPointerException on tap, not at bind time.
            Jumper.lectureDetail(data.publicLectureId!!)
        }
    }
}
