/*
 * Loads, edits and saves a user's profile by sitting between an EditUserInfoView and two models,
 * UserModel and UploadImageModel. The constructor registers LiveData observers, so each model
 * result (loaded info, update outcome, uploaded image, unregister) is pushed back into the view.
 * Avatar images come from the camera or the gallery through startActivityForResult, and the
 * hosting activity must forward its results to onActivityResult. Either source is downscaled,
 * written to the shared filePath, and then uploaded. The uploaded image ends up in renderAvatar
 * through the uploadImage observer.
 */
package com.calvolin.mm.ui.user.edit

import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.core.content.FileProvider
import androidx.lifecycle.Observer

import com.calvolin.mm.App
import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.interface_.ChoosePicListener
import com.calvolin.mm.ui.UploadImageModel
import com.calvolin.mm.ui.user.UserModel
import com.calvolin.mm.ui.user.user_tag.UserTagActivity
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.vo.UserTagVo
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.Logger

import java.io.File
import java.io.IOException

class EditUserInfoPresenter(var mView: EditUserInfoView) : BasePresenter() {

    private val mModel: UserModel = createModel(UserModel::class.java)
    private val uploadImageModel: UploadImageModel = createModel(UploadImageModel::class.java)
    private var avatarPath: String = ""
    /**
     * Both avatar flows write their resized image to this one file: the camera writes its capture
     * here, and the gallery flow saves over it.
     */
    private val filePath: String =
        "data/data/" + App.instance().packageName + File.separator + "output_image.jpg"

    private var imageUri: Uri? = null //拍照保存地址Uri

    init {
        //准备uri
        val file = File(filePath)
        val parentFile = file.parentFile
        // The file and its parent are created before the Uri is built, so the camera app has an
        // existing target to write into.
        if (parentFile != null && !parentFile.exists()) parentFile.mkdirs()
        if (!file.exists()) file.createNewFile()
        imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(mView.mAtc(), "com.calvolin.mm.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        // The activity is the lifecycle owner, so results reach the view only while it is active;
        // null or empty upload results are dropped.
        uploadImageModel.uploadImage.observe(mView.mAtc(), Observer {
            if (it.isNullOrEmpty()) return@Observer
            mView.renderAvatar(it)
        })
        mModel.updateInfoResult.observe(
            mView.mAtc(),
            Observer { mView.updateNick(it) })
        mModel.userInfo.observe(mView.mAtc(), Observer { user ->
            mView.render(user)
        })
        mModel.unregisterResult.observe(mView.mAtc(),
            Observer {
                mView.unregister()
            })
    }

    fun loadData() {
        mModel.userInfo(0)
    }

    fun unregister() {
        mModel.unregister()
    }

    fun updateUserInfo() {
        val nickname = mView.nickname()
        // When checkEmpty reports the nickname empty, given the prompt text, nothing is sent.
        if (AppUtils.checkEmpty(
                nickname,
                mView.mAtc().resources.getString(R.string.pls_input_nickname)
            )
        ) return
        // Keys are the field names passed to updateInfo; its outcome comes back through
        // updateInfoResult to updateNick.
        val map = HashMap<String, Any>()
        map["username"] = nickname
        map["avatar"] = mView.avatar()
        map["slogan"] = mView.slogan()
        map["major"] = mView.major()
        map["grade"] = mView.grade()
        map["tagId"] = mView.tagId()
        map["sex"] = mView.userSex()
        mModel.updateInfo(map)
    }

    fun uploadAvatar() {
        // avatarPath must be set first; onActivityResult sets it to filePath just before calling
        // this.
        uploadImageModel.uploadImage(File(avatarPath))
    }

    fun chose() {
        CommDialog.bottomDialog(mView.mAtc()).choosePicSource(object : ChoosePicListener {
            override fun result(camera: Boolean) {
                if (camera) {
                    camera()
                } else {
                    gallery()
                }
            }
        }
        )
    }

    fun choseUserTag() {
        val intent = Intent(mView.mAtc(), UserTagActivity::class.java)
        mView.mAtc().startActivityForResult(intent, REQUEST_USER_TAG)
    }

    /**
     * These codes are public so the hosting activity can pass the same values back into
     * onActivityResult.
     */
    val PHOTO_REQUEST_GALLERY = 20201// 相册
    val PHOTO_REQUEST_CAMERA = 20202// 照相
    val REQUEST_USER_TAG = 20203 //用户标签

    private fun gallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        intent.type = "image/*"
        mView.mAtc().startActivityForResult(intent, PHOTO_REQUEST_GALLERY)
    }

    private fun camera() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // With EXTRA_OUTPUT the full image is written to imageUri (filePath) rather than
            // returned in the result Intent, which is why the camera branch reads filePath.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            mView.mAtc().startActivityForResult(intent, PHOTO_REQUEST_CAMERA)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /**
     * Returns the DATA column of the first row, or null with no cursor, no row or no such column.
     * The cursor is closed in finally even when the query throws.
     */
    private fun getRealPathFromURI(contentUri: Uri): String? {
        var cursor: Cursor? = null
        return try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = mView.mAtc().contentResolver.query(contentUri, proj, null, null, null)
            if (cursor == null || !cursor.moveToFirst()) return null
            val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            if (columnIndex < 0) null else cursor.getString(columnIndex)
        } finally {
            cursor?.close()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.error("$requestCode-- $resultCode")
        if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
            // The gallery returns a content Uri, which is mapped to a file path; when no path is
            // found, nothing is saved or uploaded.
            val path = getRealPathFromURI(data.data!!) ?: return
            val bitmap = resize(path)
            CommUtils.saveBitmap(mView.mAtc(), bitmap, filePath)
            //上传
            avatarPath = filePath
            uploadAvatar()
        }
        if (requestCode == PHOTO_REQUEST_CAMERA) {
            try {
                // Resizes the camera file and overwrites it in place; any exception is printed and
                // the upload is skipped.
                val bitmap = resize(filePath)
                CommUtils.saveBitmap(mView.mAtc(), bitmap, filePath)
                //上传
                avatarPath = filePath
                uploadAvatar()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (requestCode == REQUEST_USER_TAG) {
            // UserTagActivity returns the chosen tag as a Serializable extra under "data".
            val result = data?.getSerializableExtra("data")
            val userTag = result as UserTagVo
            mView.renderUserTag(userTag)
        }
    }

    /**
     * Two-pass decode: the first pass reads only the dimensions, and the second decodes with a
     * sample size that keeps the longer side near 1024. For example, a 3000x2000 image gives
     * max(2.93, 1.95) = 2.93, ceil gives 3, and the decoder then subsamples by a power of two.
     */
    private fun resize(path: String?): Bitmap? {
        if (path != null) {
            val op = BitmapFactory.Options()
            // 获取到这个图片的原始宽度和高度
            op.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, op)
            // 设置缩放比例
            val size = Math.max(op.outWidth * 1.0 / 1024f, op.outHeight * 1.0 / 1024)
            op.inSampleSize = Math.ceil(size).toInt()
            op.inJustDecodeBounds = false
            return BitmapFactory.decodeFile(path, op)
        }
        return null
    }


}
