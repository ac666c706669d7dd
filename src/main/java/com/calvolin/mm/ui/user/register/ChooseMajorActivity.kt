package com.calvolin.mm.ui.user.register

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.utils.LocalDataUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener

import kotlinx.android.synthetic.main.activity_choose_major.*

class ChooseMajorActivity : BaseBackAc<BasePresenter>() {

    // Nothing to fetch here, because the majors come from LocalDataUtils in initView.
    override fun loadData() {

    }

    override fun layoutRes(): Int = R.layout.activity_choose_major

    override fun initView() {
        super.initView()
        recycleView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        // toMutableList builds a new list, since the adapter takes a MutableList.
        val mData = LocalDataUtils.getMajor(mActivity).toMutableList()
        val adapter = ChoseItemAdapter(mActivity, mData)
        recycleView.adapter = adapter
        adapter.onItemClickListener = object : OnRyClickListener<String> {
            override fun onClick(view: View, t: String, position: Int) {
                // The chosen major goes back to the caller under the "data" extra with RESULT_OK,
                // and then the screen closes.
                val data: Intent = Intent();
                data.putExtra("data", t);
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish()
            }
        }
    }
}
