/*
 * Lists school names, filters them by a typed key and returns the tapped name as the result.
 * render stores each fetched list twice: mLocalData keeps the full set and mData holds what the
 * adapter shows, so every search rebuilds mData from mLocalData without another request.
 */
package com.calvolin.mm.ui.user.register.choose

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import kotlinx.android.synthetic.main.activity_choose_school.*

class ChooseSchoolActivity : BaseBackAc<ChoosePresenter>(), ChooseView {
    // Visible rows; the adapter holds this same list, so it is changed in place and followed by
    // notifyDataSetChanged.
    private val mData = ArrayList<String>()
    // Unfiltered copy, replaced only by render.
    private val mLocalData = ArrayList<String>()

    override fun initView() {
        super.initView()
        mPresenter = ChoosePresenter(this)
        recycleView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        val adapter = ChoseItemAdapter(mActivity, mData)
        this.adapter = adapter
        recycleView.adapter = adapter

        adapter.onItemClickListener = object : OnRyClickListener<String> {
            override fun onClick(v: View?, item: String?, position: Int) {
                val intent = Intent()
                intent.putExtra("data", item)
                mActivity.setResult(RESULT_OK, intent)
                mActivity.finish()
            }

        }

        schoolEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    // Only the search action filters; other editor actions pass through untouched.
                    // The match is a case-sensitive substring test, so key "Tech" keeps "Tech
                    // Univ" and drops "tech park", and an empty key keeps every name.
                    EditorInfo.IME_ACTION_SEARCH -> {
                        val key: String = schoolEdit.text.toString()
                        val list = ArrayList<String>()
                        mLocalData.forEach {
                            if (it.contains(key)) {
                                list.add(it)
                            }
                        }
                        mData.clear()
                        mData.addAll(list)
                        adapter.notifyDataSetChanged()
                        CommUtils.hideSoftInput(mActivity)
                    }
                }
                // Returning false leaves the action unconsumed, so the default handling still
                // runs.
                return false
            }
        })
    }

    override fun layoutRes(): Int {
        return R.layout.activity_choose_school
    }

    override fun loadData() {
        mPresenter.schools()
    }

    override fun render(list: List<String>) {
        mData.clear()
        mLocalData.clear()
        mData.addAll(list)
        mLocalData.addAll(list)
        adapter?.notifyDataSetChanged()
        // A freshly loaded list always starts at its first row.
        recycleView.scrollToPosition(0)
    }

    private var adapter : ChoseItemAdapter? = null
}
