/*
 * Serializable page holder for banners, category tabs and LectureVo entries; each list starts as
 * an empty ArrayList that callers can fill in place.
 */
package com.calvolin.mm.vo.lecture

import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo

import java.io.Serializable

class LectureWrapVo : Serializable {
    var banners: MutableList<BannerVo> = ArrayList()
    var category: MutableList<TabVo> = ArrayList()
    var datas: MutableList<LectureVo> = ArrayList()
    var type: Int = 0
}
