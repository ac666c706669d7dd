/*
 * Binds each string to the name TextView of a one-line row and forwards row taps to
 * onItemClickListener. The click listener is set on every bind, capturing that bind's data and
 * position, so a recycled row reports its current item.
 */
package com.calvolin.mm.ui.user.register.choose

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class ChoseItemAdapter(mContext: AppCompatActivity?, mDatas: MutableList<String>?) : CommRyAdapter<String>(mContext, mDatas) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_chose_item_text
    }

    override fun bindData(commHolder: CommHolder, data: String, position: Int) {
        val textView = commHolder.getView<TextView>(R.id.name)
        textView.text = data
        commHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onItemClickListener?.onClick(v, data, position)
            }
        })
    }


    /**
     * While null, taps are ignored.
     */
    var onItemClickListener: OnRyClickListener<String>?= null


}
