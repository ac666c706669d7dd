/*
 * Binds each SchoolVo to a row with a logo, names and a follow button, and opens the school's
 * detail page when the row is tapped. Tapping the button hands the row to onItemClickListener,
 * then flips the row's follow state locally and redraws it without waiting for the request result.
 */
package com.calvolin.mm.ui.school.school_content

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calvolin.mm.R
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.SchoolVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class SchoolItemAdapter(mContext:AppCompatActivity,mDatas:List<SchoolVo>):CommRyAdapter<SchoolVo>(mContext,mDatas){

    var onItemClickListener: OnRyClickListener<SchoolVo>? = null
    override fun getLayoutRes(viewType: Int): Int {
        return  R.layout.adapter_school_item
    }

    override fun bindData(commHolder: CommHolder, data: SchoolVo?,position:Int) {


        if(data == null){
            return
        }

        // Empty or null fields are skipped and leave whatever the recycled row last showed.
        data.logoUrl?.let{
            if(it.isNotEmpty()){
                AppUtils.loadCircleImg(mContext,commHolder.getView(R.id.logo),it)
            }
        }

        data.universityNameCn?.let{
            if(it.isNotEmpty()){
                val v = commHolder.getView<TextView>(R.id.cname)
                v.text = data.universityNameCn
            }
        }


        data.universityNameEn?.let{
            if(it.isNotEmpty()){
                val v = commHolder.getView<TextView>(R.id.ename)
                v.text = data.universityNameEn
            }
        }

        // A null state is stored as false so the !! reads below cannot fail.
        if(data.isFocus==null){
            data.isFocus = false
        }

        val statusTv = commHolder.getView<TextView>(R.id.status)
        val resources = mContext.resources
        if(data.isFocus!!){
            statusTv.text = resources.getString(R.string.have_focus)
            statusTv.setBackgroundResource(R.drawable.app_stoke_25)
            statusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent))
        }else{
            statusTv.text = resources.getString(R.string.focus)
            statusTv.setBackgroundResource(R.drawable.app_shape_25)
            statusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorWhite))
        }
        statusTv.setOnClickListener {
            onItemClickListener?.onClick(it,data,position)
            // The listener receives the state before the flip, which is how the fragment picks
            // follow or unfollow.
            data.isFocus = !data.isFocus!!
            notifyItemChanged(position)
        }
        commHolder.itemView.setOnClickListener {
            // Throws when the Chinese name is null, since it is passed with !!.
            Jumper.schoolDetail(data.universityId,data.universityNameCn!!)
        }
    }
}
