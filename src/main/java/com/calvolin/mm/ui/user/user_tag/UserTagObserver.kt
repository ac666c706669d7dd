/*
 * Forwards each userTags value to the view's render; a null value throws rather than being
 * skipped.
 */
package com.calvolin.mm.ui.user.user_tag

import androidx.lifecycle.Observer
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.vo.UserTagVo

internal class UserTagObserver (private val mView: UserTagView) : Observer<PageVo<UserTagVo>> {
    override fun onChanged(vo: PageVo<UserTagVo>?) {
        mView.render(vo!!)
    }

}
