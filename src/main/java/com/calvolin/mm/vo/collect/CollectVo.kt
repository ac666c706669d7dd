/*
 * Serializable collected-item record; every property is a val set to null, so Kotlin code cannot
 * assign it and values can only arrive through reflection.
 */
package com.calvolin.mm.vo.collect

import java.io.Serializable

class CollectVo : Serializable {

    val articleId: String? = null
    val content: String? = null
    val coverPicture: String? = null
    val createByName: String? = null
    val energy: Int? = null
    val followCount: String? = null
    val id: Int? = null
    /**
     * isCalendar, isCollect and likeCount are Strings here, not Booleans or Ints, so compare them
     * as text.
     */
    val isCalendar: String? = null
    val isCollect: String? = null
    val likeCount: String? = null
    val manualVisitCount: Int? = null
    val noticeName: String? = null
    val professional: String? = null
    val title: String? = null
    val type: String? = null
    val visitCount: Int? = null
}
