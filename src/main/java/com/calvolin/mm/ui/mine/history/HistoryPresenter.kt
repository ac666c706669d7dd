/*
 * Holds the paging state for the history screen. history() records whether this call is a refresh,
 * resets pageNum to 1 when it is, and asks the model for that page. The LiveData observer then
 * advances pageNum from the returned page number and passes the items, along with the stored
 * refresh flag, to the view.
 */
package com.calvolin.mm.ui.mine.history

import androidx.lifecycle.Observer
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.vo.AdapterItemVo

class HistoryPresenter(var mView: HistoryView) :
    BasePresenter() {

    private var refresh = false
    private var pageNum = 1
    private var pageSize = 20

    private val historyModel = createModel(HistoryModel::class.java)

    init {
        historyModel.historyList.observe(mView.mAtc(), Observer<PageVo<AdapterItemVo>> { vo ->
            vo?.items?.let {
              pageNum =  vo.page+1
                // hasNext is inferred from a full page. With pageSize 20, a page of 20 items gives
                // true and a page of 13 gives false. A server page of 2 makes the next request ask
                // for page 3.
                this.mView.render(refresh,it.size==pageSize,it)
             }
        })
    }


    fun history(refresh:Boolean){
        this.refresh = refresh
        val param =  HashMap<String, Any?>()
        if(refresh){
            pageNum = 1
        }

        historyModel.historyList(pageNum,pageSize,param)
    }


}
