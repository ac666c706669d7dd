/*
 * Shows image paths as cells whose height is a third of the screen width after 50dp is taken off.
 * With upload true, the last position is drawn as the add-image button and every click goes to
 * onItemClickListener. With upload false, a click opens a full-screen viewer over the whole list,
 * starting at the tapped position.
 */
package com.calvolin.mm.ui.tribune.create

import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.utils.AppUtils
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class CreatePostImageAddAdapter(
    mContext: AppCompatActivity?,
    mDatas: MutableList<String>?,
    val upload: Boolean
) :
    CommRyAdapter<String>(mContext, mDatas) {
    var onItemClickListener: OnRyClickListener<String>? = null
    override fun bindData(commHolder: CommHolder, data: String, position: Int) {
        commHolder.apply {
            val imageView: ImageView = getView(R.id.image)
            // Example: a 1080px-wide screen at density 3 gives (1080 − 150) / 3 = 310px per cell.
            imageView.layoutParams.height =
                ((CommUtils.getScreenWith(mContext) - 50 * CommUtils.getDensity(mContext)) / 3).toInt()
            // The last entry is a placeholder drawn as the upload icon; its string is never loaded
            // as an image.
            if (position == mDatas.size - 1 && upload) {
                imageView.setImageResource(R.mipmap.upload_image)
            } else {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                AppUtils.loadImage(mContext, data, imageView,10f)
            }
            itemView.setOnClickListener {
                if (!upload) {
                    CommDialog.centerFillParentDialog(mContext)
                        .webPicLook(mDatas, position)
                } else {
                    onItemClickListener?.onClick(it, data, position)
                }
            }
        }
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.adapter_create_post_image_content
    }
}
