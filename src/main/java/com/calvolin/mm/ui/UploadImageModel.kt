/*
 * Uploads one image file as a multipart form part and publishes the string the server returns
 * through the uploadImage LiveData, which shares its name with the method.
 */
package com.calvolin.mm.ui

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

open class UploadImageModel : BaseModel() {
    var uploadImage = MutableLiveData<String>()
    fun uploadImage(file: File) {
        val requestFile =
            file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        // The part is named file and keeps the local file name. Its body is labeled image/jpeg
        // whatever the file's actual format.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        retrofit.create(API.ISystem::class.java)
            .uploadImage(body)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<String>>() {
                override fun success(data: ObjectRes<String>) {
                    uploadImage.postValue(data.data)
                }
            })
    }
}
