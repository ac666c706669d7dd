/*
 * Drives the create-post screen. It validates the form, builds the send request, and takes a photo
 * from the gallery or the camera, shrinks it and uploads it. The constructor connects the model's
 * four LiveData streams to CreatePostView callbacks, with the activity as lifecycle owner, so
 * results arrive only while it is active. Both photo sources end in the same fixed file: the
 * camera writes into it through imageUri, while a gallery image is decoded and saved over it, and
 * uploadImage then sends that file. The activity must forward its onActivityResult here, since
 * requests are started on the activity with this class's request codes.
 */
package com.calvolin.mm.ui.tribune.create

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
import com.calvolin.mm.constant.SubjectType
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.interface_.ChoosePicListener
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.ToastHelper
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.Logger

import java.io.File
import java.io.IOException
import kotlin.math.ceil
import kotlin.math.max

class CreatePostPresenter(val mView: CreatePostView) : BasePresenter() {
    private val mModel = createModel(CreatePostModel::class.java)
    private var imagePath: String? = ""
    /**
     * A single file reused for every photo, so each capture or pick overwrites the last one.
     */
    private val filePath = "data/data/" + App.instance()
        .packageName + File.separator + "output_image.jpg"
    /**
     * Assigned on both branches of init before any use.
     */
    private var imageUri: Uri
    /**
     * Both request codes are matched in onActivityResult to tell gallery results from camera
     * results.
     */
    private val photoRequestGallery = 20201
    private val photoRequestCamera = 20202


    init {
        //1、创建File对象，用于存储拍照后的图片
        val outputImage = File(filePath)
        val parentFile = outputImage.parentFile
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs()
        }
        if (!outputImage.exists()) {
            outputImage.createNewFile()
        }
        //2、将File对象转换为Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //大于7.0使用此方法
            imageUri = FileProvider.getUriForFile(mView.mAtc(), "com.calvolin.mm.fileprovider", outputImage)
        } else {
            //小于7.0使用此方法
            imageUri = Uri.fromFile(outputImage)
        }
        mModel.sendResult.observe(mView.mAtc(), Observer { mView.sendSuccess() })
        mModel.uploadImage.observe(mView.mAtc(), Observer { path -> mView.upImageResult(path) })
        mModel.subjectData.observe(mView.mAtc(), Observer { list -> mView.renderSubject(list) })
        mModel.tribuneTags.observe(mView.mAtc(), Observer { data ->
            if (data?.items != null)
                mView.renderTag(data.items!!)
        })
    }

    fun tag() {
        mModel.tribuneTag()
    }

    /*
    * 获取专业方向
    * */
    fun subject() {
        mModel.subject(SubjectType.Normal.type)
    }

    /**
     * 发送帖子
     */
    fun sendPost() {
        val title = mView.title()
        val resource = mView.mAtc().resources
        // Each check stops the send at the first missing field, in the order title, content, tag,
        // subject.
        if (AppUtils.checkEmpty(title, "标题不能为空")) return
        val content = mView.content()
        if (AppUtils.checkEmpty(
                content,
                "内容不能为空"
            )
        ) return
        val tag = mView.tag()
        if (tag == null) {
            ToastHelper.toast("必须选一个标签")
            return
        }
        val subject = mView.subject()
        if (subject == null) {
            ToastHelper.toast("必须选一个专业")
            return
        }
        val map = HashMap<String, Any>()
        // Copied so the removal below doesn't change the view's own list.
        var images = ArrayList(mView.images())
        // Drops the trailing add-image placeholder, which assumes images() always ends with it; on
        // an empty list removeAt(-1) throws.
        images.removeAt(images.size - 1)
        // The word check runs on title and content joined together; on failure only a toast is
        // shown and nothing is sent.
        if (AppUtils.canSend(title + content)) {
            // Both ids must be non-null here, or the !! throws.
            map["cid"] = subject.id!!
            map["mid"] = tag.id!!
            map["title"] = title
            map["images"] = images
            map["content"] = content
            map["newsId"] = mView.newsId()
            map["newsType"] = mView.newsType()
            mModel.sendPost(map)
        } else {
            ToastHelper.toast(resource.getString(R.string.send_content_forbid))
        }
    }

    private fun uploadImage() {
        // imagePath has always just been set to filePath by onActivityResult.
        mModel.uploadImage(File(imagePath))
    }

    //选择照片来源
    fun chose() {
        CommDialog.bottomDialog(mView.mAtc()).choosePicSource(object : ChoosePicListener {
            override fun result(isCamera: Boolean) {
                if (isCamera) {
                    camera()
                } else {
                    gallery()
                }
            }

        })
    }

    private fun gallery() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        intent.type = "image/*"
        mView.mAtc().startActivityForResult(intent, photoRequestGallery)
    }

    private fun camera() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // With EXTRA_OUTPUT the camera writes the full-size photo into filePath rather than
            // returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            mView.mAtc().startActivityForResult(intent, photoRequestCamera)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    //解析图片地址
    private fun getRealPathFromURI(contentUri: Uri?): String? {
        var cursor: Cursor? = null
        try {
            val proj = arrayOf<String>(MediaStore.Images.Media.DATA)
            // Reads the DATA column of the first row. A null Uri throws; no cursor, no row or no
            // such column gives null. The cursor is closed in every case.
            cursor = mView.mAtc().contentResolver.query(contentUri!!, proj, null, null, null)
            if (cursor == null || !cursor.moveToFirst()) return null
            val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            return if (columnIndex < 0) null else cursor.getString(columnIndex)
        } finally {
            cursor?.close()
        }
    }

    //结果回调
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.error("$requestCode-- $resultCode")
        // resultCode isn't checked; a gallery result without data or without a path is ignored.
        if (requestCode == photoRequestGallery) {
            if (data != null) {
                // The picked image is decoded downsampled and then saved over filePath, so both
                // sources upload the same file.
                val bitmap = resize(getRealPathFromURI(data.data!!) ?: return)
                CommUtils.saveBitmap(mView.mAtc(), bitmap, filePath)
                imagePath = filePath
                uploadImage()
            }
        }
        if (requestCode == photoRequestCamera) {
            try {
                // Runs for any result code and decodes whatever filePath currently holds; any
                // exception from decoding, saving or uploading is only printed.
                val bitmap = resize(filePath)
                CommUtils.saveBitmap(mView.mAtc(), bitmap, filePath)
                imagePath = filePath
                uploadImage()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //压缩bitmap
    private fun resize(filePath: String?): Bitmap? {
        if (filePath != null) {
            val bmOptions = BitmapFactory.Options()
            // This first pass reads only the image's dimensions, without allocating pixels.
            bmOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, bmOptions)
            // Example: 4000×3000 gives max(3.91, 2.93) → ceil 4, decoding at about 1000×750;
            // 800×600 gives ceil(0.78) = 1, full size. The decoder may round the factor to a power
            // of two.
            bmOptions.inSampleSize =
                ceil(
                    max(
                        bmOptions.outWidth * 1.0 / 1024F,
                        bmOptions.outHeight * 1.0 / 1024
                    )
                ).toInt()
            bmOptions.inJustDecodeBounds = false
            // Returns null if the file can't be decoded.
            return BitmapFactory.decodeFile(filePath, bmOptions)
        }
        return null
    }
}
