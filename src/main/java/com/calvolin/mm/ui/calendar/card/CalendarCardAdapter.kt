/*
 * Binds CalendarVo entries to cards showing the title, remaining days, date and weekday, the last
 * three all derived from endTime. In edit mode (isEdit) each card shows a selection marker and a
 * tap toggles the item's isSelect; otherwise a tap opens the detail screen through Jumper. The
 * external itemClickListener is told about every tap in either mode.
 */
package com.calvolin.mm.ui.calendar.card

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.CalendarVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class CalendarCardAdapter(mContext: AppCompatActivity, mDatas: MutableList<CalendarVo>):CommRyAdapter<CalendarVo>(mContext, mDatas){

    var itemClickListener: OnRyClickListener<CalendarVo>? = null
    /**
     * Read only at bind time, so a change shows on a row only once that row is rebound.
     */
    var isEdit:Boolean = false
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_calendar_card
    }

    override fun bindData(commHolder: CommHolder, data: CalendarVo, position: Int) {
        val statusCover = commHolder.getView<View>(R.id.statusCover)
        val statusImage = commHolder.getView<View>(R.id.statusImage)
        if(isEdit){
            statusImage.visibility = View.VISIBLE
        }else{
            statusImage.visibility = View.GONE
        }
        if(data.isSelect){
            statusCover.visibility = View.VISIBLE
            statusImage.setBackgroundResource(R.mipmap.select_light)
        }else{
            statusCover.visibility = View.GONE
            statusImage.setBackgroundResource(R.mipmap.select_default)
        }

        if(!data.title.isNullOrEmpty()){
            val titleView = commHolder.getView<TextView>(R.id.title)
            titleView.text = data.title
        }else{
            // Cleared explicitly so that a recycled row does not keep a previous title.
            commHolder.getView<TextView>(R.id.title).text = ""
        }
        // endTime must be set; the !! throws if it is null.
        val longValue = data.endTime!!
        val leftDaysView = commHolder.getView<TextView>(R.id.leftDays)
        leftDaysView.text = CommUtils.getDays(longValue)

        val dateView = commHolder.getView<TextView>(R.id.date)
        dateView.text = CommUtils.format(longValue,"yyyy-MM-dd")

        val weekView = commHolder.getView<TextView>(R.id.week)
        weekView.text = CommUtils.getWeek(longValue)

        commHolder.itemView.setOnClickListener {
            if(isEdit){
                // Toggles the selection on the item itself and redraws only this row.
                data.isSelect = !data.isSelect
                notifyItemChanged(position)
            }else{
                // Outside edit mode, nid must be non-null for the jump.
                Jumper.detail(data.nid!!)
            }
            itemClickListener?.onClick(it,data,position)
        }

    }

}
