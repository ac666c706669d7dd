/*
 * Runs a keyword search screen whose list shows pages of results delivered by SearchPresenter. The
 * keyboard search action and the search button each start a fresh search with search(true), and
 * reaching the bottom asks for the next page with search(false). The presenter reads keyword() and
 * type() from this activity when it builds a request. It then calls renderNews with the page,
 * which either replaces or extends mData, the list that ImageTitleAdapter shares. A placeholder
 * tip is shown before any search and again whenever the result list ends up empty.
 */
package com.calvolin.mm.ui.search

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseAc
import com.calvolin.mm.ui.adapter.ImageTitleAdapter
import com.calvolin.mm.vo.AdapterItemVo
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SearchActivity : BaseAc<SearchPresenter>(), SearchView {

    private var adapter: ImageTitleAdapter? = null
    override fun layoutRes(): Int {
        return R.layout.activity_search
    }
    private val mData = ArrayList<AdapterItemVo>()
    override fun loadData() {
    }
    private var type: Int = 0

    override fun initView() {
        // Defaults to 0 when the launching intent carries no "type" extra; the value is passed
        // unchanged to the presenter through type().
        type = intent.getIntExtra("type", 0)
        findViewById<EditText>(R.id.keyEdit).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, action: Int, event: KeyEvent?): Boolean {
                // Only the IME search action starts a query; returning false in both branches
                // leaves the editor's default handling in place.
                if (action != EditorInfo.IME_ACTION_SEARCH){
                    return false
                }
                mPresenter.search(true)
                return false
            }

        })
        findViewById<View>(R.id.statusBar).layoutParams.height = statusBarHeight
        mPresenter = SearchPresenter(this)
        // Pull-down refresh is off, so new searches come only from the button or the keyboard, and
        // the layout is used only for paging at the bottom.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            mPresenter.search(false)
        }
        adapter = ImageTitleAdapter(true, mActivity, mData)
        // A span count of 1 makes the grid a single vertical column.
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = GridLayoutManager(mActivity, 1,GridLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        findViewById<ImageView>(R.id.backImage).setOnClickListener(this)
        findViewById<Button>(R.id.search).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.placeHolderRoot).visibility = View.VISIBLE
        findViewById<TextView>(R.id.placeHolderTip).text = "请输入关键词搜索"
    }
    override fun type(): Int {
        return type
    }

    override fun keyword(): String {
        return findViewById<EditText>(R.id.keyEdit).text.toString()
    }

    /**
     * A refresh clears every row and ends the refresh state; a load-more keeps the rows and either
     * ends loading or marks that no more data exists. The new page is then appended in both cases.
     * For example, with 20 rows and a 20-item second page, items are inserted from position 20.
     */
    override fun renderNews(refresh: Boolean, hasNext: Boolean, list: MutableList<AdapterItemVo>) {
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null){
            return
        }
        if (refresh){
            // The old size is read before clear(), because after clear() it is 0 and the removal
            // notice would cover nothing.
            val count = mData.size
            mData.clear()
            adapter?.notifyItemRangeRemoved(0, count)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }else{
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            if (hasNext){
                refreshLayout.finishLoadMore()
            }else{
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mData.addAll(list)
        // The start index is the size before addAll, so 0 after a refresh.
        adapter?.notifyItemRangeInserted(mData.size - list.size, list.size)
        // An empty mData after a refresh switches the placeholder to the no-results tip; a
        // non-empty one hides it.
        if (mData.isEmpty()){
            findViewById<LinearLayout>(R.id.placeHolderRoot).visibility = View.VISIBLE
            findViewById<TextView>(R.id.placeHolderTip).text = "没搜到,请换个词搜索"
        }else{
            findViewById<LinearLayout>(R.id.placeHolderRoot).visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.search -> mPresenter.search(true)
            R.id.backImage -> mActivity.finish()
        }
    }
}
