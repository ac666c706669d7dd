/*
 * Turns SchoolModel results into plain name lists for ChooseView. Both observers are registered in
 * init with mView.mAtc() as lifecycle owner, so schools() and majors() only start requests, and
 * whichever list the model posts reaches the same render.
 */
package com.calvolin.mm.ui.user.register.choose

import androidx.lifecycle.Observer
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.school.SchoolModel
import com.calvolin.mm.vo.AdapterItemVo

class ChoosePresenter(val mView: ChooseView) : BasePresenter() {
    private val mModel: SchoolModel
    init {
        mModel = createModel(SchoolModel::class.java)
        mModel.schoolList.observe(mView.mAtc(), object : Observer<PageVo<AdapterItemVo>?> {
            override fun onChanged(vo: PageVo<AdapterItemVo>?) {
                // School items are reduced to their names; a null vo or null items list is
                // skipped, but a null name throws.
                vo?.run {
                    if (items != null) {
                        val list = ArrayList<String>()
                        items!!.forEach {
                            list.add(it.name!!)
                        }
                        mView.render(list)
                    }
                }
            }
        })
        mModel.majorList.observe(mView.mAtc(), object : Observer<PageVo<String>> {
            override fun onChanged(vo: PageVo<String>?) {
                // Unlike the school branch, a null vo or items list here throws instead of being
                // skipped.
                mView.render(vo!!.items!!)
            }
        })
    }

    fun schools() {
        mModel.schoolList(page = 1, size = 500, HashMap())
    }
    fun majors() {
        mModel.majorList()
    }
}
