package com.calvolin.mm.ui.home.notification

import androidx.lifecycle.Observer
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.vo.NotifyLabelVo

class NotificationLabelPresenter(mView: NotificationLabelView) : BasePresenter() {

    private val notifyLabelModel = createModel(NotificationLabelModel::class.java)
    private var page: Int = 1
    private var size: Int = 20
    /**
     * Records whether the pending request was a refresh, so the result handler knows whether to
     * replace or append.
     */
    private var refresh: Boolean = true

    init {
        notifyLabelModel.mNotifyLabelData.observe(mView.mAtc(), object : Observer<PageVo<NotifyLabelVo>> {
            override fun onChanged(vo: PageVo<NotifyLabelVo>?) {

                val items = vo?.items

                // A missing or empty page leaves the page counter unchanged and renders as an empty
                // page with nothing more to load.
                if (vo == null || items.isNullOrEmpty()) {
                    mView.render(refresh, false, mutableListOf())
                    return
                }

                // The next request asks for the page after the one returned, so page 3 leads to 4.
                page = vo.page + 1

                // a full page means more items may follow
                mView.render(refresh, items.size == size, items.toMutableList())
            }
        })
    }

    fun loadLabels(refresh: Boolean) {
        this.refresh = refresh
        if (refresh) page = 1
        notifyLabelModel.notifyLabels(page, size)
    }
}
