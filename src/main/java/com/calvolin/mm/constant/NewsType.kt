/*
 * Content categories keyed by integer codes 0 to 13; School and Collect carry the same
 * description.
 */
package com.calvolin.mm.constant

enum class NewsType (var type : Int, var desc : String){
    Default(0,"默认"),
    News(1,"资讯"),
    Experience(2,"经验"),
    Material(3,"资料"),
    Dry(4,"干货"),
    Lecture(5,"讲座"),
    Ability(6,"能力提升"),
    Service(7,"服务"),
    Tribune(8,"论坛"),
    Visit(9,"浏览历史"),
    School(10,"学校"),
    Collect(11,"学校"),
    Comment(12,"评论"),
    Vote(13, "PK")
}
