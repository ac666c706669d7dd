/*
 * Sits between the chat screen and the two models, observing their LiveData with the activity from
 * mAtc() as lifecycle owner and forwarding each value to the view. Paging state lives here:
 * messageList stores the refresh flag and page number before requesting. The list observer then
 * reads that flag back and advances pageNum from the returned page, so rendering uses the flag of
 * the most recent request.
 */
package com.calvolin.mm.ui.user.message

import androidx.lifecycle.Observer

import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.user.UserModel
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.ToastHelper

class PrivateMessagePresenter(var mView: PrivateMessageView) : BasePresenter() {
    private var mModel: PrivateMessageModel = createModel(PrivateMessageModel::class.java)
    private val userModel: UserModel = createModel(UserModel::class.java)
    private var refresh = false
    private var pageNum = 1
    private var pageSize = 30

    init {
        userModel.userInfo.observe(this.mView.mAtc(),
                Observer {
                    this.mView.render(it)
                })

        mModel.sendResult.observe(this.mView.mAtc(),
                Observer {
                    this.mView.sendResult(it)
                })

        mModel.messageListData.observe(this.mView.mAtc(),
                Observer {
                    if (it?.items != null) {
                        pageNum = it.page + 1
                        // A returned page 1 with 30 items sets pageNum to 2 and reports hasNext
                        // true; a page of 12 items would report false.
                        this.mView.renderList(refresh, it.items!!.size == pageSize, it.items!!)
                    }

                })
    }

    fun userInfo() {
        userModel.userInfo(mView.userId())
    }

    fun send() {
        val res = mView.mAtc().resources
        val userId = mView.userId()
        val content = mView.content()
        //判断是否可以发消息
        if (AppUtils.canSend(content)) {
            val map = HashMap<String, Any>()
            map["toUid"] = userId
            map["content"] = content
            mModel.send(map)
        } else {
            ToastHelper.toast(res.getString(R.string.send_content_forbid))
            // Reports failure so the activity clears its sending flag and the user can try again.
            mView.sendResult(false)
        }
    }

    fun messageList(refresh: Boolean) {
        this.refresh = refresh
        if (refresh) pageNum = 1
        val userId = mView.userId()
        mModel.messageList(pageNum, pageSize, userId)
    }
}
