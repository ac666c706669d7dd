/*
 * Serializable group of a title string and a mutable AdapterItemVo list.
 */
package com.calvolin.mm.vo

import java.io.Serializable

/**
 * @desc 详情页推荐VO
 */
class DetailRecommendVo : Serializable {
    var groupTitle = ""
    var items = mutableListOf<AdapterItemVo>()
}
