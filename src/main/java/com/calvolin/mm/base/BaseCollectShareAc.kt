/*
 * Extends the back-button base with a collect icon, whose visibility subclasses choose, and a
 * share icon, both routed to onClick.
 */
package com.calvolin.mm.base

import android.view.View
import android.widget.ImageView
import com.calvolin.mm.R

abstract class BaseCollectShareAc<P : BasePresenter>: BaseBackAc<P>() {

    override fun initView() {
        // super sets up the status bar and back button first; layouts must also include
        // collectIcon and shareIcon.
        super.initView()
        if(isShowCollect()){
            findViewById<ImageView>(R.id.collectIcon).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.collectIcon).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.collectIcon).setOnClickListener(this)
        findViewById<ImageView>(R.id.shareIcon).setOnClickListener(this)
    }

    abstract fun isShowCollect(): Boolean
}
