/*
 * Contract through which ChoosePresenter hands a list of names to the selection screens.
 */
package com.calvolin.mm.ui.user.register.choose

import com.calvolin.mm.base.IView

interface ChooseView : IView {
    fun render(list: List<String>)
}
