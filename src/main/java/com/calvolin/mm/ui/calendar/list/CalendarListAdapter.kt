/*
 * Binds each calendar entry to a list row that shows its title and notification name. Tapping the
 * row opens the entry's detail through Jumper using nid. The delete button only reports back
 * through deleteItemClickListener, so the removal is left to whoever sets it.
 */
package com.calvolin.mm.ui.calendar.list

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.CalendarVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class CalendarListAdapter(mContext: AppCompatActivity, mDatas: List<CalendarVo>) :
    CommRyAdapter<CalendarVo>(mContext, mDatas) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_calendar_list_item
    }

    override fun bindData(commHolder: CommHolder, data: CalendarVo, position: Int) {
        val titleView = commHolder.getView<TextView>(R.id.title)
        titleView.text = data.title

        val notificationView = commHolder.getView<TextView>(R.id.notification)
        notificationView.text = data.notifyname

        commHolder.itemView.setOnClickListener {
            Jumper.detail(data.nid!!)
        }

        commHolder.getView<View>(R.id.delete).setOnClickListener {
            // With no listener set, a delete tap does nothing. Otherwise the listener receives the
            // bound item and its adapter position.
            deleteItemClickListener?.onClick(it, data, position)
        }
    }

    var deleteItemClickListener: OnRyClickListener<CalendarVo>? = null
}
