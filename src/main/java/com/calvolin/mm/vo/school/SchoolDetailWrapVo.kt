/*
 * Serializable section wrapper for school-detail data: a type code with banner, category-tab and
 * item lists, all non-null and empty by default.
 */
package com.calvolin.mm.vo.school

import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo
import com.calvolin.mm.vo.search.SearchWrapVo

import java.io.Serializable
import java.util.Collections

class SchoolDetailWrapVo:Serializable {
	var type = 0//类型：（1，2，3，4）-1：广告圖+TAB 2.直播專區 3.干貨大全4.推薦院校   所有id都是universityId
	var banner: List<BannerVo> = Collections.emptyList()
	var category: List<TabVo> = Collections.emptyList()//universty type
	/**
	 * Each item reuses the search wrapper, so one item can carry any of its content kinds.
	 */
	var items: List<SearchWrapVo> = Collections.emptyList()
}
