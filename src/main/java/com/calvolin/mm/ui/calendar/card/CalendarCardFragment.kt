/*
 * Shows calendar cards in a two-column grid with pull-to-refresh, load-more paging and an edit
 * mode for deleting selected cards. initView creates the CalendarPresenter and wires the views,
 * the presenter's results come back through render into the shared mData list the adapter shows,
 * and the selected flags on items in mData drive the submit label. submit copies the selected ids
 * into selectIds before calling the presenter's delete, which reads them back through deleteIds. A
 * successful delete reloads from page one.
 */
package com.calvolin.mm.ui.calendar.card

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseFragment
import com.calvolin.mm.vo.CalendarVo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class CalendarCardFragment : BaseFragment<CalendarPresenter>(), CalendarCardView {

    override fun loadData() {
        mPresenter.load(true)
    }

    /**
     * Backing list shared with the adapter; render changes it in place, so the adapter must be
     * notified after each change.
     */
    private val mData = arrayListOf<CalendarVo>()
    private var adapter: CalendarCardAdapter? = null

    override fun initView() {
        mPresenter = CalendarPresenter(this)
        requireView().findViewById<AppCompatTextView>(R.id.endTitle).text = getString(R.string.edit)
        requireView().findViewById<AppCompatTextView>(R.id.endTitle).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.submit).setOnClickListener(this)
        requireView().findViewById<View>(R.id.statusBar).layoutParams.height = statusBarHeight
        requireView().findViewById<AppCompatImageView>(R.id.backImage).setOnClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener() {
            mPresenter.load(true)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener() {
            mPresenter.load(false)
        }
        // The adapter holds this same mData instance, so later clears and appends in render appear
        // once notifyDataSetChanged runs.
        adapter = CalendarCardAdapter(mActivity!!, mData)
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager =
            GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        // After each item click, every item in mData is recounted and the count goes on the submit
        // button, e.g. three selected items end the label with (3).
        adapter?.itemClickListener = (object : OnRyClickListener<CalendarVo> {
            override fun onClick(item: View?, vo: CalendarVo, position: Int) {
                var num = 0
                mData.forEach {
                    if (it.isSelect) {
                        num++
                    }
                }
                requireView().findViewById<TextView>(R.id.submit).text = "删除($num)"
            }
        })
    }

    /**
     * A refresh replaces the list and an append follows load-more; hasNext is consulted only for
     * load-more, where false marks the footer as having no more data. The refresh layout is hidden
     * whenever the resulting list is empty, such as a refresh returning zero items.
     */
    override fun render(refresh: Boolean, hasNext: Boolean, list: List<CalendarVo>) {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) return
        when (refresh) {
            true -> {
                mData.clear()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
            else -> {
                when (hasNext) {
                    true -> requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
                    else -> requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMoreWithNoMoreData()
                }
            }
        }
        mData.addAll(list)
        adapter?.notifyDataSetChanged()
        if (mData.isEmpty()) {
            requireView().findViewById<TextView>(R.id.placeHolderTip).text = "暂时没有数据"
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                View.GONE
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                View.VISIBLE
        }
    }

    override fun deleteSuccess() {
        mPresenter.load(true)
    }

    /**
     * Called from the presenter's delete, so submit must fill selectIds before that call.
     */
    override fun deleteIds(): List<String> {
        return selectIds
    }

    private var isEdit = false
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.backImage -> mActivity!!.finish()
            R.id.endTitle -> edit()
            R.id.cancel -> {
                cancel()
            }
            R.id.submit -> {
                submit()
            }
        }
    }

    /**
     * Leaves edit mode without deleting, clearing every selection and restoring the edit title.
     */
    private fun cancel() {
        requireView().findViewById<AppCompatTextView>(R.id.endTitle).text = getString(R.string.edit)
        reset()
        requireView().findViewById<LinearLayout>(R.id.editLayout).visibility = View.GONE
        isEdit = false
        adapter?.isEdit = false
        adapter?.notifyDataSetChanged()
    }

    private var selectIds = arrayListOf<String>()
    /**
     * Ids are gathered before mPresenter.delete because delete pulls them through deleteIds; with
     * nothing selected, delete still runs with an empty list.
     */
    private fun submit() {
        selectIds.clear()
        mData.forEach {
            if (it.isSelect) {
                selectIds.add(it.id.toString())
            }
        }
        requireView().findViewById<LinearLayout>(R.id.editLayout).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.endTitle).text = getString(R.string.edit)
        isEdit = false
        adapter?.isEdit = false
        adapter?.notifyDataSetChanged()
        mPresenter.delete()
    }

    /**
     * Toggles edit mode; switching it off from the title behaves like cancel and clears
     * selections, while switching it on keeps existing flags.
     */
    private fun edit() {
        isEdit = !isEdit
        requireView().findViewById<AppCompatTextView>(R.id.endTitle).text =
            getString(if (isEdit) R.string.cancel else R.string.edit)
        when (isEdit) {
            true -> requireView().findViewById<LinearLayout>(R.id.editLayout).visibility =
                View.VISIBLE
            false -> {
                reset()
                requireView().findViewById<LinearLayout>(R.id.editLayout).visibility = View.GONE
            }
        }
        adapter?.isEdit = isEdit
        adapter?.notifyDataSetChanged()
    }

    /**
     * Shared by cancel and edit to drop all selection state.
     */
    private fun reset() {
        mData.forEach {
            it.isSelect = false
        }
        selectIds.clear()
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_calendar_card
    }

}
