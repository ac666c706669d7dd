/*
 * Serializable payload pairing a type code with banner, tab and DryVo item lists, each defaulting
 * to the shared immutable empty list.
 */
package com.calvolin.mm.vo.dry

import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo
import java.io.Serializable
import java.util.Collections

class DryWrapVo : Serializable {
    var type: Int = 0
    var banner: List<BannerVo> = Collections.emptyList()
    var category: List<TabVo> = Collections.emptyList()
    var items: List<DryVo> = Collections.emptyList()
}
