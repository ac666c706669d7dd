/*
 * Lets the main presenter show or hide the numbered badge.
 */
package com.calvolin.mm.ui.main

import com.calvolin.mm.base.IView

interface MainView : IView {

    fun renderRedDot(show: Boolean, num: String)
}
