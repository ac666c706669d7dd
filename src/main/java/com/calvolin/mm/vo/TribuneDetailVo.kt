/*
 * Serializable detail record for a post identified by postId, carrying author data, text, counts,
 * flags and up to nine image slots.
 */
package com.calvolin.mm.vo

import java.io.Serializable

class TribuneDetailVo : Serializable {

    var browseCount: Int? = null

    /**
     * Every field is nullable, so a missing value reads as null rather than false or zero.
     */
    var canComment: Boolean? = null

    var content: String? = null

    var createBy: Int? = null

    var createByName: String? = null

    var createDate: Long? = null

    var createDateString: String? = null

    var headUrl: String? = null

    var deleFlag: Boolean? = null

    var isCollect: Boolean? = null

    var likeCount: Int? = null

    /**
     * likeFlag and stampFlag are integers, unlike the Boolean flags, so callers compare them
     * against numbers.
     */
    var likeFlag: Int? = null

    var postId: Int? = null

    /**
     * Nine fixed slots, src1 through src9, instead of a list; unused slots stay null.
     */
    var src1: String? = null
    var src2: String? = null
    var src3: String? = null
    var src4: String? = null
    var src5: String? = null
    var src6: String? = null
    var src7: String? = null
    var src8: String? = null
    var src9: String? = null

    var stampCount: Int? = null

    var stampFlag: Int? = null

    var tag: String? = null

    var title: String? = null

    var updateBy: Int? = null

    var updateDate: Long? = null

    var visitCount: Int? = null

    var professional: String? = null

}
