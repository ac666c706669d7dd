/*
 * Lets LoginPresenter read the typed credentials and report a login result.
 */
package com.calvolin.mm.ui.user

import com.calvolin.mm.base.IView

interface LoginView : IView {

    fun phone(): String

    fun pwd(): String

    fun success(fill:Boolean ,token: String)

}
