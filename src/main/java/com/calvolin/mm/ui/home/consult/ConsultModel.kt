/*
 * Sends the consultation form to the server through Retrofit and reports success by posting true
 * to result. postValue allows this from a background thread. This class posts nothing on failure.
 */
package com.calvolin.mm.ui.home.consult

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel

class ConsultModel : BaseModel() {

  var result = MutableLiveData<Boolean>()

  fun consult(param: Map<String, Any>) {
    retrofit.create(API.ISystem::class.java)
      .consult(param)
      .compose(transformer())
      .subscribe(object : BaseObserver<ObjectRes<Any>>() {
        override fun success(data: ObjectRes<Any>) {
          result.postValue(true)
        }
      })
  }
}
