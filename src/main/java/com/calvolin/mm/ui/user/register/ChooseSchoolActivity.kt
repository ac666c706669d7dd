/*
 * Lets the user pick a school from ChoosePresenter's list and narrow that list with a search box,
 * returning the pick the same way the major screen does. mSchools keeps every school received,
 * while mData, the list handed to the adapter, holds what is currently shown. render fills both
 * lists, and a search rebuilds mData from mSchools.
 */
package com.calvolin.mm.ui.user.register

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.ui.user.register.choose.ChoosePresenter
import com.calvolin.mm.ui.user.register.choose.ChooseView
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener

import kotlinx.android.synthetic.main.activity_choose_school.*

class ChooseSchoolActivity : BaseBackAc<ChoosePresenter>(), ChooseView {

    private val mData = ArrayList<String>()
    private val mSchools = ArrayList<String>()

    override fun loadData() {
        mPresenter.schools()
    }

    override fun layoutRes(): Int = R.layout.activity_choose_school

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
        // Filtering runs only on the keyboard's search action; other editor actions fall through
        // untouched.
        schoolEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val s = schoolEdit.text.toString()
                //自己动态检索学校
                var newData = mutableListOf<String>()
                for (st in mSchools) {
                    // The match is a case-sensitive substring test. For schools North College and
                    // South Academy, the query College keeps only the first, and an empty query
                    // keeps both.
                    if (st.contains(s))
                        newData.add(st)
                }
                mData.clear()
                mData.addAll(newData)
                adapter.notifyDataSetChanged()
                //隐藏键盘
                CommUtils.hideSoftInput(mActivity)
            }
            // Returning false leaves the event unconsumed, so the default editor handling still
            // runs.
            false
        }
    }

    override fun render(list: List<String>) {
        mSchools.addAll(list)
        mData.addAll(list)
        recycleView.adapter?.notifyDataSetChanged()
    }
}
