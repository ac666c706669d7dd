/*
 * Shows a one-to-one chat with the user whose id arrives as the "uid" intent extra, and lets the
 * current user send messages to them; a title-bar action passes the shown nickname to
 * Jumper.feedback. The activity is the view for PrivateMessagePresenter, which pulls the target id
 * and typed text through userId() and content() and pushes back the nickname, send results and
 * message pages. Each page is inserted into mData at index 0. The isSending flag is set on click
 * and cleared only in sendResult, so a second send waits until the previous one reports.
 */
package com.calvolin.mm.ui.user.message

import android.view.View
import android.view.WindowManager
import android.text.Html

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.PrivateMessageVo
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_private_message.*

/**
 * 私信
 */
class PrivateMessageActivity : BaseBackAc<PrivateMessagePresenter>(), PrivateMessageView {
    private val mData = mutableListOf<PrivateMessageVo>()
    private var mAdapter: PrivateMessageAdapter? = null
    @Volatile // 防止重复操作
    private var isSending = false

    override fun layoutRes(): Int = R.layout.activity_private_message
    private var uid = 0

    override fun initView() {
        super.initView()
        // A missing extra gives 0, which is then sent as the target id in every request.
        uid = intent.getIntExtra("uid", 0)

        mPresenter = PrivateMessagePresenter(this)
        endTitle.visibility = View.VISIBLE
        endTitle.text = "举报"
        endTitle.setOnClickListener(this)
        ImmersionBar.with(mActivity).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).init()

        mAdapter = PrivateMessageAdapter(mActivity, mData)
        sendBtn.setOnClickListener(this)

        // Pulling down asks for the next page without clearing, while load-more at the bottom
        // reloads page 1; renderList places each new page above the rows already shown.
        refreshLayout.setOnRefreshListener {
            mPresenter.messageList(false)
        }
        refreshLayout.setOnLoadMoreListener {
            mPresenter.messageList(true)
        }
        val manager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        manager.stackFromEnd = true
        recycleView.layoutManager = manager
        recycleView.adapter = mAdapter
    }

    override fun loadData() {
        //获取用户信息
        mPresenter.userInfo()

        mPresenter.messageList(true)
    }


    override fun userId(): Int {
        return uid
    }

    override fun content(): String {
        return commentEdit.text.toString()
    }

    override fun render(info: UserInfoEntity) {
        pageTitle.text = Html.fromHtml(info.nickname)
    }

    override fun sendResult(success: Boolean) {
        isSending = false
        // A refused or failed send keeps the text for another try.
        if (!success) return
        commentEdit.setText("")
        AppUtils.hideSoftInput(mActivity)
        // Reloads from page 1 so the sent message appears, which also drops any earlier pages
        // already loaded.
        mPresenter.messageList(true)
    }

    override fun renderList(refresh: Boolean, hasNext: Boolean, list: MutableList<PrivateMessageVo>) {
        if (refreshLayout == null) return
        if (refresh) {
            mData.clear()
            refreshLayout.finishLoadMore()
        } else {
            refreshLayout.finishRefresh()
        }
        // On refresh the list was just cleared, so inserting at 0 replaces it; otherwise a page of
        // 30 rows lands at positions 0 to 29, above the existing ones.
        mData.addAll(0, list)
        if (refresh) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(0, list.size)

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.endTitle -> {
                Jumper.feedback(pageTitle.text.toString())
            }
            R.id.sendBtn -> {
                if (!isSending) {
                    isSending = true
                    mPresenter.send()
                }
            }
        }
    }
}
