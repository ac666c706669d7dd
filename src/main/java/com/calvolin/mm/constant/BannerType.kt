/*
 * Banner placements, each with an integer code; Ability and WxCustomerOne both use code 10, so the
 * code alone cannot tell them apart.
 */
package com.calvolin.mm.constant

enum class BannerType (var type : Int, var desc : String){
    Home(1,"首页"),
    School(2,"院校"),
    SchoolDetail(3,"学校详情"),
    Service(4,"服务"),
    News(5,"保研资讯"),
    Experience(6,"保研经验"),
    Dry(7,"保研干货"),
    Lecture(8,"公益讲座"),
    Material(9,"保研资料"),
    Ability(10,"能力提升"),
    WxCustomerOne(10,"微信助手1"),
    WxCustomerTow(11,"微信助手2"),
    HomeActivity(13, "首页弹框活动")
}
