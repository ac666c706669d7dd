package com.calvolin.mm.ui.topic

import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.vo.topic.TopicVo

class TopicPresenter(mView: TopicView) : BasePresenter() {

    private val mModel: TopicModel = createModel(TopicModel::class.java)

    /**
     * Results arrive through topicData, observed with mView.mAtc() as owner, so render runs only
     * while that owner is at least started.
     */
    init {
        mModel.topicData.observe(
            mView.mAtc(),
            Observer<TopicVo> { topic -> mView.render(topic) })
    }

    fun loadData(topicId: Int, special: Int) {
        val map: MutableMap<String, Int> = HashMap()
        map["sepcial"] = special
        map["page"] = 1
        // A positive special asks for page 1 with size 100000 in one request; otherwise only the
        // first 5 items.
        map["size"] = if (special > 0) 100000 else 5
        mModel.topicList(topicId, map)
    }
}
