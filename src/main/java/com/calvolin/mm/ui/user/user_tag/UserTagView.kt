/*
 * Contract for receiving a page of user tags from UserTagObserver.
 */
package com.calvolin.mm.ui.user.user_tag

import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.UserTagVo

interface UserTagView : IView {
    fun render(pageVo: PageVo<UserTagVo>)
}
