/*
 * Lists full-width images from URL strings. Each URL is loaded as a bitmap through Glide, and the
 * view's height is sized to the image's aspect ratio. A tap reports the URL and position to
 * itemClickListener, and a long press passes the loaded bitmap to AppUtils.insertImage.
 */
package com.calvolin.mm.ui.adapter

import android.graphics.Bitmap
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.utils.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class RyImageAdapter(mContext: AppCompatActivity, mDatas: MutableList<String>) : CommRyAdapter<String>(mContext, mDatas) {
    var itemClickListener: OnRyClickListener<String>? = null
    override fun bindData(commHolder: CommHolder, data: String, position: Int) {
        val coverImage = commHolder.getView<ImageView>(R.id.cover)
        // The width is fixed to the screen width before loading, so the height computed later
        // keeps the image's proportions.
        coverImage.layoutParams.width = CommUtils.getScreenWith(mContext)
        // Captured by the long-press listener. It stays null until this bind's load completes, so
        // an earlier long press does nothing.
        var bitmap:Bitmap?=null
        // The view remembers the image it is bound to, so a load that finishes after the view was
        // rebound to another image is dropped.
        coverImage.tag = data
        Glide.with(mContext)
                .asBitmap()
                .load(data)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (coverImage.tag != data) return
                        bitmap=resource
                        val width = resource.width
                        val height = resource.height
                        // Scales the screen width by height/width. For a 1080-pixel screen and an
                        // 800x600 bitmap, 1080*600/800 = 810; integer division truncates any
                        // remainder.
                        coverImage.layoutParams.height = CommUtils.getScreenWith(mContext) * height / width
                        coverImage.setImageBitmap(resource)
                    }

                })
        coverImage.setOnLongClickListener {
            bitmap?.let {
                AppUtils.insertImage(it)
            }
            // Returning true consumes the long press, so no click follows it.
            true
        }
        coverImage.setOnClickListener {
            itemClickListener?.onClick(it,data,position)
        }
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_image_fill_item
    }
}
