/*
 * Lets the detail presenter read the ability id and push the loaded item back.
 */
package com.calvolin.mm.ui.home.ability.detail

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AbilityVo

interface AbilityDetailView : IView {

  fun abilityImproveId(): Int
  fun render(abilityVo: AbilityVo)
}
