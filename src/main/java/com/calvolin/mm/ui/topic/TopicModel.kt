/*
 * Fetches one topic by id, with extra query parameters, through the ITopic Retrofit service and
 * posts the response data to topicData for observers.
 */
package com.calvolin.mm.ui.topic

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.topic.TopicVo

class TopicModel : BaseModel() {
    val topicData = MutableLiveData<TopicVo>()

    fun topicList(topicId: Int, query: Map<String, Any>) {
        retrofit.create(API.ITopic::class.java).topic(topicId, query)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<TopicVo>>() {
                override fun success(data: ObjectRes<TopicVo>) {
                    // postValue hands the value to the main thread whatever thread success runs
                    // on. Only this success path writes topicData.
                    topicData.postValue(data.data)
                }
            })
    }
}
