/*
 * Serializable container of an integer type, banner and category lists, and an eagerly created
 * AdapterItemVo.
 */
package com.calvolin.mm.vo

import java.io.Serializable

class PageWrapVo : Serializable {
    var type = 0
    var banner = arrayListOf<BannerVo>()
    var category = arrayListOf<TabVo>()
    var content = AdapterItemVo()
}
