/*
 * Connects a badge screen to user and sign-in data. The init block subscribes the view to four
 * LiveData streams from UserModel and HomeModel, and the public methods only ask the models to
 * load, so each result reaches BadgeView through its observer rather than as a return value.
 */
package com.calvolin.mm.ui.mine.badge

import androidx.lifecycle.Observer
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.home.model.HomeModel
import com.calvolin.mm.ui.user.UserModel

class BadgePresenter(mView: BadgeView) : BasePresenter() {

    private val userModel = createModel(UserModel::class.java)
    private val homeModel = createModel(HomeModel::class.java)

    init {

        // Observers stop with the lifecycle of mAtc().
        userModel.userInfo.observe(mView.mAtc(), Observer {
            mView.render(it)
        })

        homeModel.todaySign.observe(mView.mAtc(), Observer {
            mView.signResult(it)
        })
        // The signData payload is ignored; any emission is reported to the view as a successful
        // sign.
        homeModel.signData.observe(mView.mAtc(), Observer {
            mView.signResult(true)
        })
        homeModel.signDetail.observe(mView.mAtc(), Observer {
            mView.signData(it)
        })
    }

    fun userInfo() {
        userModel.userInfo(0)
    }

    fun todaySign(){
        homeModel.todaySign()
    }

    fun sign(){
        homeModel.sign()
    }

    fun signDetail(){
        homeModel.signDetail()
    }
}
