/*
 * Serializable page-content record; TextWebActivity shows pageContentName as the title and renders
 * content as HTML.
 */
package com.calvolin.mm.vo

import java.io.Serializable

class SchemeVo : Serializable {

    var content: String? = null

    var createBy = 0

    var createDate: Long = 0

    var location: String? = null

    var pageContentId = 0

    var pageContentName: String? = null

    var updateBy = 0

    var updateDate: Long = 0

}
