/*
 * Renders the experience list rows, choosing both layout and binding from each PageWrapVo's type:
 * banner, category strip, content item, or an empty layout for any other type. Category taps are
 * forwarded to the listener the activity sets. That listener is read at tap time, so one set after
 * binding still receives the tap.
 */
package com.calvolin.mm.ui.home.experience

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.utils.SchoolTabHelper
import com.calvolin.mm.vo.PageWrapVo
import com.calvolin.mm.vo.TabVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class ExperienceAdapter(
    mContext: AppCompatActivity,
    mDatas: MutableList<PageWrapVo>
) : CommRyAdapter<PageWrapVo>(mContext, mDatas) {

    /**
     * While null, category taps are ignored.
     */
    private var onCateClickListener: OnRyClickListener<TabVo>? = null

    fun getOnCateClickListener(): OnRyClickListener<TabVo>? {
        return onCateClickListener
    }

    fun setOnCateClickListener(listener: OnRyClickListener<TabVo>?) {
        onCateClickListener = listener
    }

    override fun bindData(commHolder: CommHolder, data: PageWrapVo, position: Int) {
        // Uses the same type as getLayoutRes, so binding always matches the inflated layout.
        val type = getItemViewType(position)
        when(type) {
            AdapterType.Banner.type -> {
                AdapterItemRender.renderBanner(
                    mContext,
                    commHolder,
                    data.banner
                )
            }
            AdapterType.Cate.type -> {
                val list = data.category
                // A new helper is created and attached to the holder's views on every bind of the
                // category row.
                val tabHelper = SchoolTabHelper()
                tabHelper.initView(commHolder)
                tabHelper.renderSchoolCate(mContext, list, object : OnRyClickListener<TabVo> {
                    override fun onClick(view: View, vo: TabVo, position: Int) {
                        // Looks up the listener at tap time instead of capturing it when the row
                        // is bound.
                        getOnCateClickListener()?.onClick(view, vo, position)
                    }
                })
            }
            AdapterType.Items.type -> {
                AdapterItemRender.renderExperience(
                    mContext,
                    commHolder,
                    data.content
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mDatas[position].type
    }

    override fun getLayoutRes(viewType: Int): Int {
        return when(viewType) {
            AdapterType.Banner.type -> {
                R.layout.home_adapter_banner_item
            }
            AdapterType.Cate.type -> {
                R.layout.adapter_school_cate_item
            }
            AdapterType.Items.type -> {
                R.layout.adapter_experience_content_item
            }
            else -> {
                R.layout.adapter_empty
            }
        }
    }
}
