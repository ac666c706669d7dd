/*
 * Serializable search result wrapper with one slot for each content kind; every slot starts as a
 * default-constructed object and is typed non-null, so readers need no null checks.
 */
package com.calvolin.mm.vo.search

import com.calvolin.mm.vo.SchoolVo
import com.calvolin.mm.vo.ServiceVo
import com.calvolin.mm.vo.TribuneVo
import com.calvolin.mm.vo.dry.DryVo
import com.calvolin.mm.vo.experience.ExperienceVo
import com.calvolin.mm.vo.home.NewsDataVo
import com.calvolin.mm.vo.lecture.LectureVo

import java.io.Serializable

class SearchWrapVo:Serializable {
    var type = 0//类型：0 搜索
    var news = NewsDataVo()
    var school = SchoolVo()
    var tribune = TribuneVo()
    var service = ServiceVo()
    var experience = ExperienceVo()
    var lecture = LectureVo()
    var dry = DryVo()
}
