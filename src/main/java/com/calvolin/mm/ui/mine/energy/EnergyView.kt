/*
 * Callbacks for EnergyPresenter: the task list and the user's energy number.
 */
package com.calvolin.mm.ui.mine.energy

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.EnergyVo

interface EnergyView : IView{

    fun render(list : List<EnergyVo>)
    fun mineEnergy(number : Int)
}
