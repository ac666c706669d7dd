/*
 * What the presenter needs from the screen: page rendering and the content id.
 */
package com.calvolin.mm.ui.school.school_content

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.SchoolVo

interface SchoolContentView :IView{

    fun renderList(refresh:Boolean,haveNext:Boolean, list:MutableList<SchoolVo>)

    fun contentId(): Int?
}
