/*
 * A university's ids, names, logo and follow state; isFocus may be null.
 */
package com.calvolin.mm.vo

import java.io.Serializable

class SchoolVo : Serializable {
    var universityId = 0
    var universityNameCn: String? = null
    var universityNameEn: String? = null
    var logoUrl: String? = null
    var isFocus: Boolean? = null
}
