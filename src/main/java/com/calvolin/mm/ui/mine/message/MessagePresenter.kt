/*
 * Pages system messages for its view, 20 per page. load records whether it is a refresh, and the
 * observer reads that flag when the page arrives.
 */
package com.calvolin.mm.ui.mine.message

import androidx.lifecycle.Observer
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.MessageType
import com.calvolin.mm.ui.home.model.MessageModel

class MessagePresenter(var mView: MessageView) : BasePresenter() {
    private val mModel = createModel(MessageModel::class.java)
    private val pageSize = 20
    private var pageNum = 1
    private var refresh = false

    init {
        mModel.messageList.observe(mView.mAtc(), Observer {
            it?.items?.let { list ->
                pageNum = it.page + 1
                // A full page counts as having more: 20 items gives true, 15 gives false.
                mView.render(refresh, list.size == pageSize, list)
            }
        })
    }

    fun load(refresh: Boolean) {
        this.refresh = refresh
        if (refresh) {
            pageNum = 1
        }
        // System messages, as in MessageVo.type.
        mModel.messageList(pageNum, pageSize, mapOf("type" to MessageType.System.type))
    }
}
