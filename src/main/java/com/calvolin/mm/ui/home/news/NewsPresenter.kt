/*
 * Loads the subject tabs, year list and notification labels for the news screen and hands each
 * result to the view. The observers are registered in init, so any fetch method can be called
 * after construction and its result comes back through the matching render call.
 */
package com.calvolin.mm.ui.home.news

import androidx.lifecycle.Observer
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.SubjectType
import com.calvolin.mm.ui.home.model.NewsModel
import com.calvolin.mm.ui.home.notification.NotificationLabelModel
import com.calvolin.mm.vo.NotifyLabelVo
import com.calvolin.mm.vo.TabVo
import com.calvolin.mm.vo.YearsVo

class NewsPresenter(var mView: NewsView): BasePresenter() {

    private val mModel: NewsModel = createModel(NewsModel::class.java)
    private val notifyLabelModel: NotificationLabelModel = createModel(NotificationLabelModel::class.java)

    init {
        // Updates stop when mView.mAtc() is destroyed.
        mModel.subjectData.observe(mView.mAtc(), Observer {
            mView.renderSubject(it.toMutableList())
        })

        mModel.yearsData.observe(mView.mAtc(), Observer {
            mView.renderYear(it.toMutableList())
        })

        notifyLabelModel.mNotifyLabelData.observe(mView.mAtc(), Observer {
            // A label response without items is dropped, so the view gets no render call rather
            // than an empty list.
            if(it.items != null){
                mView.renderNotify(it.items!!.toMutableList())
            }
        })
    }

    fun tabs(){
        mModel.subject(SubjectType.Normal.type)
    }

    fun notifyLabel(){
        notifyLabelModel.notifyLabels(1, 30)
    }

    fun years(){
        mModel.years()
    }

}
