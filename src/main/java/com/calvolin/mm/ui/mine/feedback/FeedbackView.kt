/*
 * Lets FeedbackPresenter read the entered text and report the submit result.
 */
package com.calvolin.mm.ui.mine.feedback

import com.calvolin.mm.base.IView

interface FeedbackView : IView {
    fun content(): String
    fun render(result: Boolean)
}
