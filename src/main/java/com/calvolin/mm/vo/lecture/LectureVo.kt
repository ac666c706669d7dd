package com.calvolin.mm.vo.lecture

import java.io.Serializable

/**
 * Every field is nullable and starts null, so the sample values above are not defaults.
 */
class LectureVo : Serializable {

    /**
     * content :
     * coverPicture :
     * energy : 100
     * isCollect : false
     * isLike : false
     * likeCount : 1
     * manualVisitCount : 0
     * publicLectureId : 6
     * subjectId : 13
     * subjectName : 考研考博
     * title : 安徽大学计算机考研专业课辅导
     * vedioTypeId : 1
     * vedioTypeName : 公开课
     * videoUrl : http://vjs.zencdn.net/v/oceans.mp4
     * visitCount : 1
     */
    var content: String? = null
    var coverPicture: String? = null
    var energy: Int? = null
    /**
     * isCollect and isLike are Boolean here, while HistoryVo stores isCollect as a String.
     */
    var isCollect: Boolean? = null
    var isLike: Boolean? = null
    var likeCount: Int? = null
    var manualVisitCount: Int? = null
    var publicLectureId: Int? = null
    var subjectId: Int? = null
    var subjectName: String? = null
    var title: String? = null
    var vedioTypeId: Int? = null
    var vedioTypeName: String? = null
    var videoUrl: String? = null
    var visitCount: Int? = null

}
