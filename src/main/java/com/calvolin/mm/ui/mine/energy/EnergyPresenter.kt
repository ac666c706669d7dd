/*
 * Loads user info and the energy task list, then forwards the user's energy and the page items to
 * EnergyView through observers bound to mView.mAtc().
 */
package com.calvolin.mm.ui.mine.energy

import androidx.lifecycle.Observer
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.user.UserModel

class EnergyPresenter(val mView: EnergyView) : BasePresenter() {

    private val mModel = createModel(EnergyModel::class.java)
    private val userModel = createModel(UserModel::class.java)

    init {
        userModel.userInfo.observe(mView.mAtc(), Observer{
            mView.mineEnergy(it.energy)
        })
        mModel.energyList.observe(mView.mAtc(), Observer {
            // Throws if the page arrives with null items.
            mView.render(it.items!!)
        })
    }
    fun loadData(){
        userModel.userInfo(0)
        mModel.energyList()
    }
}
