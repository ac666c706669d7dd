/*
 * Contract the presenter uses to read the page id and show the loaded page.
 */
package com.calvolin.mm.ui.user.scheme

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.SchemeVo

interface TextWebView : IView {

    fun pageId(): Int

    fun render(scheme: SchemeVo)

}
