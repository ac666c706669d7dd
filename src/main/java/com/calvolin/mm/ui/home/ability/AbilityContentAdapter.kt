/*
 * Binds ability items into list rows that show cover, title, view count, an energy figure, a
 * seeded collect count and the collect icon. Tapping a row opens the ability's detail page through
 * Jumper.
 */
package com.calvolin.mm.ui.home.ability

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.ability.AbilityVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import kotlin.random.Random

class AbilityContentAdapter(mContext: AppCompatActivity?, mDatas: List<AbilityVo>?) : CommRyAdapter<AbilityVo>(mContext, mDatas) {

    override fun bindData(commHolder: CommHolder, data: AbilityVo?, position: Int) {
        if (data == null) return
        val coverPicture = data.coverPicture
        if (!coverPicture.isNullOrEmpty()) {
            AppUtils.loadImage(mContext, coverPicture, commHolder.getView(R.id.cover), 10f)
        }
        val title = data.title
        // An empty title leaves the view's existing text in place.
        if (!title.isNullOrEmpty()) {
            commHolder.getView<TextView>(R.id.title)?.text = title
        }
        // Nulls are stored back as 0 so that the sum can use !!.
        if (data.visitCount == null) {
            data.visitCount = 0
        }
        if (data.manualVisitCount == null) {
            data.manualVisitCount = 0
        }
        commHolder.getView<TextView>(R.id.lookNum)?.text = (data.visitCount!! + data.manualVisitCount!!).toString()


        // Seeding with abilityImproveId makes a row show the same value, 1..9, each time; the id
        // must be non-null here and in the click handler, or !! throws.
        val collectNum = Random(data.abilityImproveId!!).nextInt(1, 10)
        commHolder.getView<TextView>(R.id.collectNum)?.text = collectNum.toString()

        if (data.energy == null) {
            data.energy = 0
        }
        // energy is defaulted above, so the x_energy format always receives a number, for example
        // "0" for a missing value.
        commHolder.getView<TextView>(R.id.energyNum)?.text = String.format(mContext.resources.getString(R.string.x_energy), data.energy.toString())

        val collectIcon = commHolder.getView<ImageView>(R.id.collectIcon)
        val collect = data.isCollect
        if (collect != null) {
            if (collect) {
                collectIcon?.setImageResource(R.mipmap.collect_light)
            } else {
                collectIcon?.setImageResource(R.mipmap.collect)
            }
        } else {
            // A null isCollect shows the plain icon.
            collectIcon?.setImageResource(R.mipmap.collect)
        }

        commHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Jumper.abilityDetail(data.abilityImproveId!!)
            }
        })

    }


    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_ability_content_item
    }
}
