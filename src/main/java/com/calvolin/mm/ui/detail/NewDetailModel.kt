/*
 * Issues the network calls for one news item: loading it, recording a visit, and collecting it.
 * Only detail publishes a result, through detailData; the visit and collect calls ignore their
 * responses. The retrofit and transformer members used here come from SystemModel.
 */
package com.calvolin.mm.ui.detail

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.SystemModel
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.vo.NewsVo

class NewDetailModel: SystemModel(){

    var detailData = MutableLiveData<NewsVo>()

    fun detail(informationId: Int){
        retrofit.create(API.INEWS::class.java)
            .detail(informationId)
            .compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<NewsVo>> (){
                override fun success(data: ObjectRes<NewsVo>) {
                    // Reads data.data, whereas the calendar models read obj from ObjectRes.
                    detailData.postValue(data.data)
                }
            })
    }

    /**
     * Hits the same detail endpoint as detail and discards the body. The presenter calls it once,
     * from its init block.
     */
    fun addVisit(informationId: Int){
        retrofit.create(API.INEWS::class.java)
            .detail(informationId)
            .compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<NewsVo>>(){
                override fun success(data: ObjectRes<NewsVo>) {
                }
            })
    }

    /**
     * Sends the item id together with the News type code. Because of the empty success handler,
     * the collected state on screen never comes from the server's reply.
     */
    fun collect(informationId: Int){
        retrofit.create(API.ICollect::class.java)
            .add(mapOf("id" to informationId, "type" to NewsType.News.type))
            .compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {

                }
            })
    }

}
