package com.calvolin.mm.vo.home

import java.io.Serializable

/**
 * informationId, typeId, noticeId, universityTypeId and subjectId default to 0, not null, so 0
 * cannot be told apart from a missing value.
 */
class NewsDataVo : Serializable {

    /*  "informationId": 12,
                  "title": "这个标题有点长",
                  "cont": "布布布布布布布布布布",
                  "coverPicture": "",
                  "isFocus": false,
                  "visitCount": 0,
                  "manualVisitCount": 0,
                  "isCollect": false,
                  "isTop": false,
                  "typeId": 13,
                  "typeName": "考研考博",
                  "noticeId": 0,
                  "noticeName": "南京师范大学",
                  "isCalendar": false,
                  "endDate": 1652025120000,
                  "universityTypeId": 6,
                  "universityTypeName": "985",
                  "universtyNames": "北京大学,大连大学,南京大学",
                  "subjectId": 2,
                  "subjectName": "工学"*/

    var informationId: Int = 0
    var title: String? = null
    var cont: String? = null
    var coverPicture: String? = null
    var isFocus: Boolean? = null
    /**
     * The counts default to 0 but remain nullable.
     */
    var manualVisitCount: Int? = 0
    var visitCount: Int? = 0
    var isCollect: Boolean? = null
    var isTop: Boolean? = null
    var typeId: Int = 0
    var typeName: String? = null
    var noticeId: Int = 0
    var noticeName: String? = null
    var isCalendar: Boolean? = null
    /**
     * endDate is a Long because values like 1652025120000 exceed the Int maximum of 2147483647.
     */
    var endDate: Long? = null
    var universityTypeId: Int = 0
    var universityTypeName: String? = null
    /**
     * universtyNames holds one comma-separated string, as in the sample.
     */
    var universtyNames: String? = null
    var subjectId: Int = 0
    var subjectName: String? = null

}
