/*
 * Drives the invite screen. It requests invite info once when created and again after every bind
 * result, so the view always re-renders from fresh data. It also keeps the latest code so the
 * share link can use it.
 */
package com.calvolin.mm.ui.mine.invite

import androidx.lifecycle.Observer
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.user.UserModel
import com.calvolin.mm.utils.ShareUtils
import com.calvolin.mm.utils.ToastHelper

class InvitePresenter(var mView: InviteView) : BasePresenter() {

    private val mModel = createModel(UserModel::class.java)

    private  var inviteCode = ""

    init {
        // The request is sent before observe is called. LiveData still delivers a value posted
        // earlier to an observer added later.
        mModel.inviteInfo()
        mModel.inviteInfo.observe(mView.mAtc(), Observer {
            /**
             * 邀请码
             */
            inviteCode = it.code
            this.mView.render(it)
        })
        // Every bind result triggers a reload, whatever it contains.
        mModel.bindInviteResult.observe(mView.mAtc(), Observer { mModel.inviteInfo() })
    }


    fun bind(code: String) {
        if (code.isEmpty()) {
            ToastHelper.toast("邀请码不能为空")
            return
        }
        mModel.bindInvite(code)
    }

    fun invite() {

        // Exceptions from sharing are printed and swallowed, so a failed share leaves the screen
        // unchanged.
        try {
            ShareUtils.doShare(
                mView.mAtc(),
                false,
                "保研快人一步",
                "终于有一款触达灵魂的App,聚集了所有的保研经验和保研资料",
                "https://cdn.example/ic_launcher.png",
                "http://api.example/invite.html?code=${inviteCode}",
                0,
                0,
                "",
                0
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
