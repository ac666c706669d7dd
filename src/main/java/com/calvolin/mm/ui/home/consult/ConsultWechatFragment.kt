/*
 * Sets each of two image slots to a height of half the screen width. It loads each image from a
 * fixed address as a bitmap with Glide and keeps the result in a local that the slot's long-press
 * listener captures. A long press hands the stored bitmap to AppUtils.insertImage and does nothing
 * before loading finishes.
 */
package com.calvolin.mm.ui.home.consult

import android.graphics.Bitmap
import android.widget.ImageView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseFragment
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.utils.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ralratia.org.mylibrary.comm.CommUtils

/**
 * 客服微信图片界面，长按保存图片
 */
class ConsultWechatFragment : BaseFragment<BasePresenter>() {

  override fun layoutRes() = R.layout.fragment_consult_wechat_image

  override fun loadData() {
  }

  override fun initView() {
    // For example, a 1080-pixel-wide screen gives each slot 540 pixels of height.
    requireView().findViewById<ImageView>(R.id.customerOne).layoutParams.height =
      CommUtils.getScreenWith(mActivity) / 2
    requireView().findViewById<ImageView>(R.id.customerTwo).layoutParams.height =
      CommUtils.getScreenWith(mActivity) / 2
    // Both the Glide callback and the long-press listener below capture this, so it stays null
    // until the image arrives.
    var bitmapOne: Bitmap? = null
    Glide.with(mActivity).asBitmap()
      .load(AppKeys.customerOne)
      .into(object : SimpleTarget<Bitmap>() {
        override fun onResourceReady(
          resource: Bitmap,
          transition: Transition<in Bitmap>?
        ) {
          bitmapOne = resource
          requireView().findViewById<ImageView>(R.id.customerOne)
            .setImageBitmap(resource)
        }
      })
    var bitmapTwo: Bitmap? = null
    Glide.with(mActivity).asBitmap()
      .load(AppKeys.customerTwo)
      .into(object : SimpleTarget<Bitmap>() {
        override fun onResourceReady(
          resource: Bitmap,
          transition: Transition<in Bitmap>?
        ) {
          bitmapTwo = resource
          requireView().findViewById<ImageView>(R.id.customerTwo)
            .setImageBitmap(resource)
        }
      })
    requireView().findViewById<ImageView>(R.id.customerOne).setOnLongClickListener {
      bitmapOne?.let {
        AppUtils.insertImage(it)
      }
      // Returning true marks the long press as handled, even when no bitmap has loaded yet.
      true
    }
    requireView().findViewById<ImageView>(R.id.customerTwo).setOnLongClickListener {
      bitmapTwo?.let {
          AppUtils.insertImage(it)
      }
      true
    }
  }
}
