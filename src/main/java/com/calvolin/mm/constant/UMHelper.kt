/*
 * Defines Umeng analytics event names for the main tabs, home categories, banners and the mine
 * section, and reports one event at a time through MobclickAgent, using the current top activity
 * as context.
 */
package com.calvolin.mm.constant


import com.umeng.analytics.MobclickAgent
import com.ralratia.org.mylibrary.manager.ActivityManager

object UMHelper {

    //1、首页
    const val MainHome = "main_home"
    /**
     * event() passes these strings unchanged as event ids, so editing a value changes which event
     * gets counted.
     */
    const val MainSchool = "main_yx"
    const val MainTribune = "main_lt"
    const val MainService = "main_fw"
    const val MainMine = "main_wd"
    //2.首页分类
    const val HomeCateNews = "home_cate_news"
    const val HomeCateConsult = "home_cate_dwzx"
    const val HomeCateExp = "home_cate_esp"
    const val HomeCateCalendar = "home_cate_byrl"
    const val HomeCateAbility = "home_cate_nlts"
    const val HomeCateMaterial = "home_cate_material"
    const val HomeCateLecture = "home_cate_gyjz"
    const val HomeCateDry = "home_cate_bygh"

    //3.首页轮播
    const val BannerHome = "home_banner"


    //4.首页分类详情列表
    const val BannerNews = "byzx_banner"
    const val BannerExperience = "byjy_banner"
    const val BannerSchool = "yx_banner"
    const val BannerSchoolDetail = "yxxq_banner"
    const val BannerService = "banner_service"
    const val BannerLecture = "gyjz_banner"
    const val BannerDry = "bygh_banner"


    //5.我的
    const val MineBadge = "wd_wdhz"
    const val MineEnergy = "wd_wdnl"
    const val MineFavorite = "wd_wdsc"
    const val MineHistory = "wd_lsll"
    const val MineMessage = "wd_wdxx"
    const val MinePost = "wd_wdft"
    const val MineReply = "wd_lthf"
    const val MineInvite = "wd_yqhy"
    const val MineFeedback = "wd_wtfk"

    /**
     * Reads the top activity from ActivityManager when called and hands it to
     * MobclickAgent.onEvent as the context, with name as the event id.
     */
    fun event(name: String) {
        MobclickAgent.onEvent(ActivityManager.getManager().top, name)
    }
}
