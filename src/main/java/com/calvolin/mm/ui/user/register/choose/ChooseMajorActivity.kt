/*
 * Shows a vertical list of major names from ChoosePresenter and returns the tapped name to the
 * screen that opened it. loadData asks for majors, the presenter's LiveData observer calls render,
 * and render refills mData, the list the adapter holds by reference.
 */
package com.calvolin.mm.ui.user.register.choose

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import kotlinx.android.synthetic.main.activity_choose_major.*

class ChooseMajorActivity : BaseBackAc<ChoosePresenter>(), ChooseView {
    private var adapter: ChoseItemAdapter? = null
    private val mData = ArrayList<String>()

    override fun layoutRes(): Int {
        return R.layout.activity_choose_major
    }

    override fun initView() {
        super.initView()
        mPresenter = ChoosePresenter(this)
        recycleView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        adapter = ChoseItemAdapter(mActivity, mData)
        recycleView.adapter = adapter

        // A tap puts the item under the "data" extra, sets RESULT_OK and closes the screen, so the
        // opener receives exactly one chosen name.
        adapter?.onItemClickListener = object : OnRyClickListener<String> {
            override fun onClick(v: View?, item: String?, position: Int) {
                val intent = Intent()
                intent.putExtra("data", item)
                mActivity.setResult(RESULT_OK, intent)
                mActivity.finish()
            }

        }
    }

    override fun loadData() {
        mPresenter.majors()
    }

    override fun render(list: List<String>) {
        mData.clear()
        mData.addAll(list)
        adapter?.notifyDataSetChanged()
    }
}
