/*
 * Shows two images that Glide fetches from AppKeys.customerOne and AppKeys.customerTwo, and passes
 * an image to AppUtils.insertImage when its view is tapped. Each bitmap is held in a local that
 * both the Glide target and the click listener capture, and that local is what links the load to
 * the tap.
 */
package com.calvolin.mm.ui.mine.customer

import android.graphics.Bitmap
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.utils.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.android.synthetic.main.activity_customer.*

class CustomerActivity : BaseBackAc<BasePresenter>() {
    override fun layoutRes(): Int {
        return R.layout.activity_customer
    }

    override fun loadData() {
    }

    override fun initView() {
        super.initView()
        // Stays null until Glide delivers the first image, so a tap before then does nothing.
        var bitmapOne: Bitmap?=null
        Glide.with(mActivity).asBitmap().load(AppKeys.customerOne).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                bitmapOne = resource
                wechatOne.setImageBitmap(resource)
            }
        })
        var bitmapTwo: Bitmap?=null
        Glide.with(mActivity).asBitmap().load(AppKeys.customerTwo).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                bitmapTwo = resource
                wechatTwo.setImageBitmap(resource)
            }

        })


        // Reads bitmapOne when the click happens, not when the listener is set, so it sees the
        // later Glide result.
        wechatOne.setOnClickListener {
            bitmapOne?.let { bitmap -> AppUtils.insertImage(bitmap) }
        }

        wechatTwo.setOnClickListener {
            bitmapTwo?.let { bitmap -> AppUtils.insertImage(bitmap) }
        }
    }
}
