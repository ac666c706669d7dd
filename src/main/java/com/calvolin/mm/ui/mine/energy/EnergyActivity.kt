/*
 * Lists energy tasks and shows the user's energy total. initView creates EnergyPresenter and an
 * adapter over mData. loadData then asks the presenter to fetch, and the presenter calls back
 * render and mineEnergy.
 */
package com.calvolin.mm.ui.mine.energy

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseAc
import com.calvolin.mm.vo.EnergyVo
import kotlinx.android.synthetic.main.activity_energy.*

class EnergyActivity : BaseAc<EnergyPresenter>() , EnergyView {

    override fun layoutRes(): Int {
        return R.layout.activity_energy
    }

    // Relies on mPresenter having been assigned in initView.
    override fun loadData() {
        mPresenter.loadData()
    }

    private val mData = ArrayList<EnergyVo>()
    private var adapter: EnergyAdapter? = null

    override fun initView() {
        mPresenter = EnergyPresenter(this)
        statusBar.layoutParams.height = statusBarHeight
        backImage.setOnClickListener(this)

        recycleView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        adapter = EnergyAdapter(mActivity, mData)
        recycleView.adapter = adapter
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.backImage ->{
                mActivity.finish()
            }
        }
    }

    override fun render(list: List<EnergyVo>) {
        // mData is refilled in place instead of being replaced, so the list given to EnergyAdapter
        // in initView stays the same object.
        mData.clear()
        mData.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    override fun mineEnergy(number: Int) {
        mineEnergy.text = "$number"
    }
}
