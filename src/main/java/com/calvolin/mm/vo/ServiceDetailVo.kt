/*
 * Serializable service detail record whose fields are all nullable, so any value the source omits
 * stays null.
 */
package com.calvolin.mm.vo

import java.io.Serializable

class ServiceDetailVo : Serializable {

    var content: String? = null

    var coverPicture: String? = null

    var createBy: Int? = null

    var createDate: Long? = null

    /**
     * Preformatted date text kept alongside the numeric createDate.
     */
    var createDateString: String? = null

    var serviceId: Int? = null

    var subjectId: Int? = null

    var title: String? = null

    var updateBy: Int? = null

    var updateDate: Long? = null

}
