package com.calvolin.mm.ui.detail

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.SystemModel
import com.calvolin.mm.vo.home.NewsDataVo

class NewDetailModel: SystemModel(){

    var detailData = MutableLiveData<NewsDataVo>()

    /**
     * Only a successful response is posted; a failure leaves detailData unchanged, so render is
     * not called.
     */
    fun detail(informationId: Int){
        getRetrofit().create(API.INEWS::class.java)
            .detail(informationId)
            .compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<NewsDataVo>> (){
                override fun success(data: ObjectRes<NewsDataVo>) {
                    detailData.postValue(data.obj)
                }
            })
    }

    /**
     * Fire-and-forget: the success result is ignored and nothing is posted.
     */
    fun addVisit(informationId: Int){
        getRetrofit().create(API.INEWS::class.java)
            .addVisit(informationId)
            .compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<Any>>(){
                override fun success(data: ObjectRes<Any>) {
                }
            })
    }

    /**
     * The result is ignored; the caller has already flipped its icon without waiting.
     */
    fun collect(informationId: Int){
        getRetrofit().create(API.INEWS::class.java)
            .collectNews(informationId)
            .compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {

                }
            })
    }

}
