/*
 * Reads the message id from the "id" extra, asks the presenter for it, and shows the title, time
 * and content on render.
 */
package com.calvolin.mm.ui.mine.message.detail

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.vo.MessageVo
import kotlinx.android.synthetic.main.activity_message_detail.*

class MessageDetailActivity : BaseBackAc<MessageDetailPresenter>(), MessageDetailView {

    override fun layoutRes(): Int {
        return R.layout.activity_message_detail
    }

    override fun initView() {
        super.initView()
        mPresenter = MessageDetailPresenter(this)
    }

    override fun loadData() {
        // A missing extra gives id 0.
        mPresenter.detail(intent.getIntExtra("id", 0))
    }

    override fun render(message: MessageVo) {
        articleTitle.text = message.title
        time.text = message.ctime
        content.text = message.content
    }
}
