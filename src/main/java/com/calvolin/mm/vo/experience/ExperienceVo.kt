/*
 * Serializable holder for one experience entry; every field is nullable and starts as null, so any
 * value never set stays null.
 */
package com.calvolin.mm.vo.experience

import java.io.Serializable

class ExperienceVo : Serializable {
    var universtyNames: String? = null
    var coverPicture: String? = null
    var experienceId: Int? = null
    var title: String? = null
    var content: String? = null
    var subjectId: Int? = null
    var subjectName: String? = null
    var typeId: Int? = null
    var typeName: String? = null
    var universtyTypeId: Int? = null
    var universtyTypeName: String? = null
    var visitCount: Int? = null
    /**
     * Typed Any?, unlike visitCount, so readers must check its runtime type before treating it as
     * a number.
     */
    var manualVisitCount: Any? = null
    var isCollect: Boolean? = null
    var energy: Int? = null

}
