/*
 * Activity base that sizes the status-bar spacer and finishes the screen when the back image is
 * tapped.
 */
package com.calvolin.mm.base

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.calvolin.mm.R

abstract class BaseBackAc<P : BasePresenter>: BaseAc<P>() {

    override fun initView() {
        // Subclass layouts must contain the statusBar and backImage views.
        findViewById<View>(R.id.statusBar).layoutParams.height = statusBarHeight
        findViewById<AppCompatImageView>(R.id.backImage).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if(v.id== R.id.backImage){
            mActivity.finish()
        }
    }

}
