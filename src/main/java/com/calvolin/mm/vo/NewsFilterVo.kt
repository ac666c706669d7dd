/*
 * Serializable pair of a title string and a mutable FilterItemVo list.
 */
package com.calvolin.mm.vo

import java.io.Serializable

/**
 * @desc 筛选VO
 */
class NewsFilterVo : Serializable {
    var title = ""
    var filters = mutableListOf<FilterItemVo>()
}
