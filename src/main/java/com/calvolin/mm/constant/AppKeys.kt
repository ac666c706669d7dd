/*
 * Holds app-wide constants: server hosts and page URLs built from them, image URLs, third-party
 * app keys, stored-value key names and millisecond durations.
 */
package com.calvolin.mm.constant

object AppKeys {

    const val TEST = false
    const val baseUrl = ""
    const val haveEnterApp = "haveEnterAppKey"

    const val tabMargin = 7.0f

    const val sinaCallback = "http://sns.whalecloud.com"

    const val test_host = "http://backend-test.example"
    const val pro_host = "http://backend.example"

    /**
     * HOST and H5HOST can be reassigned, but the page URLs below are built from HOST once, when
     * the object is first initialised, so a later change to HOST does not reach them.
     */
    var HOST = "http://backend.example"
    var H5HOST = "http://backend.example"

    var privateScheme = "$HOST/scheme/private"
    var useScheme = "$HOST/scheme/use"
    var aboutUs = "$HOST/scheme/us"
    var invitePage = "$HOST/invite.html?code="

    const val logoUrl = "https://assets.example/ic_launcher.png"

    const val tribuneHolder = "https://assets.example/tribune_holder.png"
    const val voteHolder = "https://assets.example/vote_success.png"

    const val customerOne = "https://assets.example/app/customer/customer_1.png"
    const val customerTwo = "https://assets.example/app/customer/customer_2.png"

    const val qqKey = "YOUR_QQ_APP_ID"
    const val sinaKey = "YOUR_SINA_APP_KEY"
    const val wechatKey = "YOUR_WECHAT_APP_ID"

    const val userId = "userIdKey"
    const val userToken = "userTokenKey"
    const val calendarGuideKey = "calendarGuideKey"
    const val lastCheckUpdate = "lastCheckUpdateKey"
    const val lastHomeDialogKey = "lastHomeDialogKey"

    /**
     * Durations are Int milliseconds; day is 86,400,000, which stays within Int range.
     */
    const val min = 60 * 1000
    const val hour = 60 * 60 * 1000
    const val day = 60 * 60 * 1000 * 24
    //货币代码key
    const val MONEY_CODE = "moneyCodeKey"
    //当前语言
    const val LANGUAGE = "languageKey"


}
