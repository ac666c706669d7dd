/*
 * Groups a type code with banner, category and item lists, each starting as the shared immutable
 * empty list.
 */
package com.calvolin.mm.vo.ability

import com.calvolin.mm.vo.BannerVo
import java.util.Collections

class AbilityWrapVo {
    var type: Int = 0
    var banner: List<BannerVo> = Collections.emptyList()
    var category: List<AbilityCateVo> = Collections.emptyList()
    var items: List<AbilityVo> = Collections.emptyList()
}
