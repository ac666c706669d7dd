/*
 * Screen callbacks the presenter uses to show tabs, tags, a post list or a single post, a finished
 * vote and the new-reply flag.
 */
package com.calvolin.mm.ui.tribune

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.TabVo
import com.calvolin.mm.vo.TribuneVo

interface TribuneView : IView {
    fun renderTabs(list: List<TabVo>)
    fun renderTag(list: List<TabVo>)
    fun renderTribune(refresh: Boolean, hasNext: Boolean, list: List<AdapterItemVo>)
    fun renderTribune(tribune: TribuneVo)
    fun voteSuccess()
    fun hasNewReply(have:Boolean)
}
