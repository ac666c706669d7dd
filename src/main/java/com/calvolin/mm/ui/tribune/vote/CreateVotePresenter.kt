/*
 * Validates the create-vote form read from the view and sends it through CreateVoteModel. It also
 * wires the model's LiveData back to the view's render callbacks. The init block runs after mModel
 * is initialised and uses the view's activity as lifecycle owner, so mView.mAtc() must already be
 * usable at construction. tag() and subject() only start loads, and their results arrive through
 * those observers.
 */
package com.calvolin.mm.ui.tribune.vote

import android.content.res.Resources

import androidx.lifecycle.Observer

import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.SubjectType
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.ToastHelper

class CreateVotePresenter(var mView: CreateVoteView) : BasePresenter() {
    private val mModel = createModel(CreateVoteModel::class.java)

    fun tag() {
        mModel.tribuneTag()
    }

    fun subject() {
        mModel.subject(SubjectType.Normal.type)
    }

    /**
     * Checks run in this order and stop with a toast at the first failure: title, tag, subject,
     * end time, option count 2 to 5, banned words in any option, then title plus content. For
     * example, six options fail the count check before any word check runs.
     */
    fun createVote() {
        val title = mView.title()
        val resource: Resources = mView.mAtc().resources
        if (AppUtils.checkEmpty(title, "标题不能为空")) {
            return
        }

        val content = mView.content()

        val tag = mView.tag() ?: let {
            ToastHelper.toast("必须选一个标签")
            return
        }

        val subject = mView.subject() ?: let {
            ToastHelper.toast("必须选一个专业")
            return
        }

        val endTime = mView.endTime()
        if (endTime < 1) {
            ToastHelper.toast("没有设置投票截止时间")
            return
        }

        val params = hashMapOf<String, Any>()
        val questions = mView.question()
        if (questions.size < 2 || questions.size > 5) {
            ToastHelper.toast("投票最少2个选项，最多5个选项")
            return
        }

        // All options are scanned even after a hit, so one toast covers any number of offending
        // options.
        var forbidTxt = false
        for (q in questions) {
            if (!AppUtils.canSend(q)) {
                forbidTxt = true
            }
        }

        if (forbidTxt) {
            ToastHelper.toast("选项含有平台违禁词汇，请重新编辑")
            return
        }

        if (AppUtils.canSend(title + content)) {
            // The subject id goes under "cid" and the tag id under "mid". Either !! throws if the
            // chosen item has a null id.
            params["cid"] = subject.id!!
            params["mid"] = tag.id!!
            params["title"] = title
            params["questions"] = questions
            params["endTime"] = endTime
            params["content"] = content
            mModel.createVote(params)
        } else {
            ToastHelper.toast(resource.getString(R.string.send_content_forbid))
        }
    }

    init {
        mModel.subjectData.observe(mView.mAtc(), Observer {
            mView.renderSubject(it)
        })

        mModel.tribuneTags.observe(mView.mAtc(), Observer {
            // Skips pages with no items, so renderTag only ever receives a non-null list.
            if (it?.items == null) {
                return@Observer
            }
            mView.renderTag(it.items!!)
        })

        mModel.sendResult.observe(mView.mAtc(), Observer {
            mView.sendSuccess()
        })
    }
}
