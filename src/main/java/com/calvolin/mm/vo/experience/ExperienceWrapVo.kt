/*
 * Serializable page holder grouping banners, category tabs and ExperienceVo entries, plus an
 * integer type code.
 */
package com.calvolin.mm.vo.experience

import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo

import java.io.Serializable
import java.util.Collections

class ExperienceWrapVo : Serializable {
    /**
     * Collections.emptyList() defaults are immutable, so assign a new list instead of adding to
     * them.
     */
    var banners: List<BannerVo> = Collections.emptyList()
    var category: List<TabVo> = Collections.emptyList()
    var news: List<ExperienceVo> = Collections.emptyList()
    var type: Int = 0
}
