/*
 * Serializable container holding an integer type plus banner, category, notify, recommend and
 * hotList collections, each initially empty.
 */
package com.calvolin.mm.vo

import java.io.Serializable

class HomeWrapVo : Serializable {
    var type = 0
    var banner = arrayListOf<BannerVo>()
    var category = arrayListOf<TabVo>()
    var notify = mutableListOf<HomeNotifyVo>()
    var recommend = mutableListOf<HomeRecommendVo>()
    var hotList = mutableListOf<HomeHotItemVo>()
}
