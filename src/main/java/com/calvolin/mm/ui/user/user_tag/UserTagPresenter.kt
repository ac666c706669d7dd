/*
 * Subscribes UserTagObserver to userTags for the lifetime of mView.mAtc(); loadData only starts
 * the request, and its result reaches render through that observer.
 */
package com.calvolin.mm.ui.user.user_tag

import com.calvolin.mm.base.BasePresenter

class UserTagPresenter(mView: UserTagView) : BasePresenter() {
    private var userTagModel : UserTagModel
    init {
        userTagModel = createModel(UserTagModel::class.java)
        userTagModel.userTags.observe(mView.mAtc(), UserTagObserver(mView))
    }

    fun loadData() {
        userTagModel.userTag()
    }

}
