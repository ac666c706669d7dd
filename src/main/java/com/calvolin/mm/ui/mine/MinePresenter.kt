package com.calvolin.mm.ui.mine

import androidx.lifecycle.Observer

import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.ui.home.model.MessageModel
import com.calvolin.mm.ui.user.UserModel
import com.calvolin.mm.utils.AppUtils

class MinePresenter(var mView: MineView):BasePresenter(){
    private val mModel = createModel(MessageModel::class.java)
    private val userModel = createModel(UserModel::class.java)
    init {
        mModel.haveMessage.observe(mView.mAtc(),
            Observer { unreadCount: Int ->
                this.mView.hasNewMessage(unreadCount>0)
            })
        userModel.userInfo.observe(mView.mAtc(),
            Observer { user: UserInfoEntity ->
                this.mView.render(user)
            })
    }

    fun userInfo(){
        val res = mView.mAtc().resources
        if (AppUtils.isLogin()){
            userModel.userInfo(0)
        }else{
            val vo = UserInfoEntity()
            vo.nickname = res.getString(R.string.login)
            vo.mobile = res.getString(R.string.login)
            vo.avatar = ""
            mView.render(vo)
        }
    }

    fun hasNewMessage(){
        mModel.haveNewMessage()
    }
}
