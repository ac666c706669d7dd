package com.calvolin.mm.vo.history

import java.io.Serializable

/**
 * Every property is a read-only val that defaults to null, and this class never assigns another
 * value.
 */
class HistoryVo : Serializable {

    /**
     * articleId : null
     * content : null
     * coverPicture :
     * createByName : null
     * energy : 100
     * followCount : null
     * id : 1359
     * isCalendar : null
     * isCollect : 0
     * likeCount : null
     * manualVisitCount : null
     * noticeName : null
     * professional : null
     * title : null
     * type : 0
     * visitCount : 0
     */
    val articleId: Any? = null
    val content: Any? = null
    val coverPicture: String? = null
    val createByName: Any? = null
    val energy: Int? = null
    val followCount: Any? = null
    val id: Int? = null
    val isCalendar: Any? = null
    /**
     * isCollect is a String here (the sample shows 0), while the other classes use Boolean.
     */
    val isCollect: String? = null
    val likeCount: Any? = null
    val manualVisitCount: Int? = null
    val noticeName: String? = null
    val professional: Any? = null
    val title: String? = null
    /**
     * type is also a String, though the sample shows 0.
     */
    val type: String? = null
    val visitCount: Int? = null

}
