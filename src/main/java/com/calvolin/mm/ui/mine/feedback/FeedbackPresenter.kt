/*
 * Checks the feedback text taken from the view and, if it passes, sends it through FeedbackModel.
 * The observer relays the result to the view.
 */
package com.calvolin.mm.ui.mine.feedback

import androidx.lifecycle.Observer
import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.utils.AppUtils

class FeedbackPresenter(mView: FeedbackView) : BasePresenter() {
    private val feedbackModel: FeedbackModel = createModel(FeedbackModel::class.java)
    var mView: FeedbackView = mView

    init {
        // The observer is bound to the view's lifecycle.
        feedbackModel.feedResult.observe(mView.mAtc(), Observer<Boolean> { b -> this.mView.render(b) })
    }

    fun feedback() {
        var content = mView.content()
        // When AppUtils.checkText returns true for the limit 10 and the min-length message, no
        // request is made.
        if (AppUtils.checkText(10, content, mView.mAtc().resources.getString(R.string.qa_content_min_lenth))) return
        val param = HashMap<String, Any>()
        param["content"] = content
        feedbackModel.feedback(param)
    }
}
