/*
 * Shows user tags in a three-column grid with refresh and load-more turned off, and returns the
 * tapped UserTagVo as the result. loadData goes through UserTagPresenter, whose observer delivers
 * the page to render.
 */
package com.calvolin.mm.ui.user.user_tag

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.vo.UserTagVo
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import kotlinx.android.synthetic.main.activity_user_tag.*

class UserTagActivity : BaseBackAc<UserTagPresenter>(), UserTagView {
    override fun layoutRes(): Int {
        return R.layout.activity_user_tag
    }

    override fun initView() {
        super.initView()
        mPresenter = UserTagPresenter(this)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        mAdapter = UserTagAdapter(mActivity, mData)
        recycleView.layoutManager = GridLayoutManager(mActivity, 3, RecyclerView.VERTICAL, false)
        recycleView!!.adapter = mAdapter
        mAdapter?.onItemClickListener = object : OnRyClickListener<UserTagVo> {
            override fun onClick(v: View?, vo: UserTagVo?, position: Int) {
                // The tag is attached to the activity's own intent under "data" and handed back
                // with RESULT_OK before finishing.
                intent.putExtra("data", vo)
                setResult(RESULT_OK, intent)
                finish()
            }

        }
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    private var mAdapter: UserTagAdapter? = null
    private var mData : MutableList<UserTagVo> = ArrayList()

    // Items are appended to mData rather than replacing it, so each delivered page adds to what is
    // shown; a page with null items changes nothing.
    override fun render(pageVo: PageVo<UserTagVo>) {
        pageVo.items?.run {
            mData.addAll(this)
            mAdapter?.notifyDataSetChanged()
        }
    }
}
