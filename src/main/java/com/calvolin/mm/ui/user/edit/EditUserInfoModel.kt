/*
 * Handles two profile edits against API.IUser: an avatar upload as a multipart form and a nickname
 * change as a parameter map. Both go through transformer() and report only success. The upload
 * posts the returned UploadImageVo, and the nickname change posts true.
 */
package com.calvolin.mm.ui.user.edit

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.UploadImageVo

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class EditUserInfoModel : BaseModel() {
    var uploadImageVo = MutableLiveData<UploadImageVo>()
    var updateNick = MutableLiveData<Boolean>()

    fun uploadAvatar(file: File) {
        // The part is always labelled image/jpeg, whatever the file actually holds.
        val requestFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        // The form field is named file and carries the local file name.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        retrofit.create(API.IUser::class.java).uploadAvatar(body = body)
                .compose(transformer())
                .subscribe(object : BaseObserver<ObjectRes<UploadImageVo>>() {
                    override fun success(data: ObjectRes<UploadImageVo>) {
                        uploadImageVo.postValue(data.obj)
                    }
                })
    }

    fun updateNickname(param: Map<String, Any>) {
        retrofit.create(API.IUser::class.java).updateNickName(param)
                .compose(transformer())
                .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                    override fun success(data: ObjectRes<Any>) {
                        updateNick.postValue(true)
                    }
                })
    }
}
