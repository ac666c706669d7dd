/*
 * Shows a list of majors from ChoosePresenter and returns the one the user taps to the calling
 * activity. initView builds the list and creates the presenter, loadData asks the presenter for
 * majors, and render appends the reply to mData, the list handed to the adapter. A tap puts the
 * chosen text under the extra key data, sets RESULT_OK and finishes.
 */
package com.calvolin.mm.ui.user.register

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.ui.user.register.choose.ChoosePresenter
import com.calvolin.mm.ui.user.register.choose.ChooseView
import com.ralratia.org.mylibrary.comm.OnRyClickListener

import kotlinx.android.synthetic.main.activity_choose_major.*

class ChooseMajorActivity : BaseBackAc<ChoosePresenter>(), ChooseView {

    private val mData = ArrayList<String>()

    override fun loadData() {
        // Relies on mPresenter, which initView assigns.
        mPresenter.majors()
    }

    override fun layoutRes(): Int = R.layout.activity_choose_major

    override fun initView() {
        super.initView()
        recycleView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        mPresenter = ChoosePresenter(this)
        val adapter = ChoseItemAdapter(mActivity, mData)
        recycleView.adapter = adapter
        adapter.onItemClickListener = object : OnRyClickListener<String> {
            override fun onClick(view: View, t: String, position: Int) {
                val data: Intent = Intent();
                data.putExtra("data", t);
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish()
            }
        }
    }

    override fun render(list: List<String>) {
        // Appends rather than replaces, so a second render would show the entries twice.
        mData.addAll(list)
        recycleView.adapter?.notifyDataSetChanged()
    }
}
