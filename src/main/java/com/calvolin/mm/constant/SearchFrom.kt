/*
 * Enumerates where a search can start, each with a numeric code from 1 to 8 and a mutable hint
 * text.
 */
package com.calvolin.mm.constant

import java.io.Serializable

enum class SearchFrom(val code:Int,var desc:String) :Serializable{
    Home(1,"在首页搜索"),
    School(2,"请输入学校全称进行搜索"),
    Tribune(3,"在论坛搜索"),
    Service(4,"在服务搜索"),
    News(5,"在资讯搜索"),
    Experience(6,"在保研经验搜索"),
    Lecture(7,"在公益讲座搜索"),
    Dry(8,"在保研干货搜索")
}
