/*
 * Hands subclasses their host activity and its status bar height in onAttach, which runs before
 * any view is built, and exposes that activity to presenters through mAtc. mPresenter is lateinit,
 * so a subclass has to assign it before loadData or a click reaches it, or the read throws. The
 * host is stored once per attach and lives as long as the fragment does.
 */
package com.calvolin.mm.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar

/**
 * Base fragment: inflates layoutRes(), then runs initView and loadData once the view exists, so both
 * may look views up.
 */
abstract class BaseFragment<P : BasePresenter> : Fragment(), IView, View.OnClickListener {

    var statusBarHeight = 0

    lateinit var mPresenter: P
    lateinit var mActivity: AppCompatActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an AppCompatActivity; any other context makes this cast throw.
        mActivity = context as AppCompatActivity
        statusBarHeight = ImmersionBar.getStatusBarHeight(mActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadData()
    }

    override fun mAtc(): AppCompatActivity {
        return mActivity
    }

    abstract fun layoutRes(): Int

    abstract fun initView()

    abstract fun loadData()

    /**
     * Default does nothing, so subclasses override it only for the views they register.
     */
    override fun onClick(v: View) {
    }
}
