/*
 * Serializable holder for one ability item; every field is nullable and starts null, so readers
 * must handle missing values.
 */
package com.calvolin.mm.vo.ability

import java.io.Serializable

class AbilityVo : Serializable {

    var abilityImproveId: Int? = null
    var articleType: Int? = null
    var content: String? = null
    var coverPicture: String? = null
    var createDate: Long? = null
    var createDateString: String? = null
    var energy: Int? = null
    var isCollect: Boolean? = null
    var likeCount: Int? = null
    var manualVisitCount: Int? = null
    var title: String? = null
    var typeId: Int? = null
    var typeName: String? = null
    /**
     * Typed Any?, so callers must check or cast it before use.
     */
    var videoUrl: Any? = null
    var visitCount: Int? = null
}
