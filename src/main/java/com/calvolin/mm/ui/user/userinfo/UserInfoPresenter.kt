/*
 * Joins UserModel's userInfo LiveData to the view. The observer is registered once in init, and
 * each loadData call triggers a fetch whose result reaches the view through render.
 */
package com.calvolin.mm.ui.user.userinfo

import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.user.UserModel

class UserInfoPresenter(mView: UserInfoView): BasePresenter() {
    private val userModel = createModel(UserModel::class.java)

    init {
        // Observation is tied to the lifecycle owner that mAtc() returns.
        userModel.userInfo.observe(mView.mAtc(), Observer {
            mView.render(it)
        })
    }

    fun loadData(uid: Int) {
        userModel.userInfo(uid)
    }
}
