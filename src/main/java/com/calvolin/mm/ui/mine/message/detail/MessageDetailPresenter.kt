/*
 * Loads one message through the model and calls render on each non-null value posted, while the
 * activity is active.
 */
package com.calvolin.mm.ui.mine.message.detail

import androidx.lifecycle.Observer
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.home.model.MessageModel

class MessageDetailPresenter(var mView: MessageDetailView) : BasePresenter() {
    private val mModel = createModel(MessageModel::class.java)

    init {
        mModel.message.observe(mView.mAtc(), Observer {
            if (it != null) {
                mView.render(it)
            }
        })
    }

    fun detail(id: Int) {
        mModel.message(id)
    }
}
