/*
 * Shows a paged, pull-to-refresh list of schools for one content id and lets the user follow or
 * unfollow each school. initView wires the gestures, the list and the follow button to a
 * SchoolContentPresenter, which calls renderList with each page. The id comes from the constructor
 * or, after recreation, from the saved state.
 */
package com.calvolin.mm.ui.school.school_content

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseFragment
import com.calvolin.mm.vo.SchoolVo
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import kotlinx.android.synthetic.main.fragment_school_content.*

class SchoolContentFragment(var contentId:Int? = null):BaseFragment<SchoolContentPresenter>(),SchoolContentView {



    // Null when neither the constructor nor the saved state gave an id.
    override fun contentId()=contentId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment that the system recreates, with no arguments, gets its id back from its saved
        // state.
        if (savedInstanceState?.containsKey("contentId") == true) contentId = savedInstanceState.getInt("contentId")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved when the id is null, so onCreate leaves it null too.
        contentId?.let { outState.putInt("contentId", it) }
    }
    // Backing list shared by reference with the adapter, so it is changed in place and never
    // replaced.
    private val  schoolData:ArrayList<SchoolVo> = arrayListOf()
    private var  schoolAdapter:SchoolItemAdapter? = null



    override fun initView() {
        refreshLayout.setOnRefreshListener {
            mPresenter!!.loadData(true)
        }
        refreshLayout.setOnLoadMoreListener {
            mPresenter!!.loadData(false)
        }

        // The gesture listeners above read mPresenter only when they fire, so it must be set
        // before the first gesture, not before the listeners are registered.
        mPresenter = SchoolContentPresenter(this)
        schoolAdapter = SchoolItemAdapter(mActivity, schoolData)
        recycleView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        recycleView.adapter = schoolAdapter!!
        schoolAdapter?.onItemClickListener = (object : OnRyClickListener<SchoolVo>{
            override fun onClick(view: View, vo: SchoolVo, position: Int) {
                // an unknown focus state is treated as not followed
                when(vo.isFocus){
                    true->{
                        mPresenter?.cancelFocus(vo.universityId.toString())
                    }
                    else->{
                        mPresenter?.focus(vo.universityId.toString())
                    }
                }
            }

        })
    }

    override fun loadData() {
          mPresenter!!.loadData(true)
    }

    override fun renderList(refresh: Boolean, haveNext: Boolean, list: MutableList<SchoolVo>) {
        // The synthetic view is null once the view is gone, so a page that arrives after that is
        // dropped.
        if(refreshLayout == null){
            return
        }
        if(refresh){
            refreshLayout.finishRefresh()
        }else{
            refreshLayout.finishLoadMore()
        }

        // Load-more stays on only while the last page was full.
        refreshLayout.setEnableLoadMore(haveNext)

        if (refresh) {
            schoolData.clear()
        }

        schoolData.addAll(list)

        schoolAdapter?.notifyDataSetChanged()
        // An empty result hides the whole refresh layout, list included.
        if (schoolData.isEmpty()) {
            refreshLayout.visibility = View.GONE
        } else {
            refreshLayout.visibility = View.VISIBLE
        }
    }

    override fun layoutRes(): Int {
          return R.layout.fragment_school_content
    }


}
