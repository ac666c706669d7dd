/*
 * Renders a mixed feed of AdapterItemVo entries, choosing a layout per entry and handing the
 * filling of each view to AdapterItemRender. getItemViewType and getLayoutRes decide which layout
 * is inflated, and bindData then branches on the entry's type to pick the renderer. Clicks reach
 * the host through three optional listeners, and nothing is reported while a listener is unset.
 */
package com.calvolin.mm.ui.adapter

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.VoteAnswerItemVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

/**
 * 按类型渲染内容条目的Adapter
 */
class ContentAdapter(mContext: AppCompatActivity, mDatas: MutableList<AdapterItemVo>) : CommRyAdapter<AdapterItemVo>(mContext, mDatas) {
    /**
     * Receives the calendar tap that the news renderer passes back, along with the item and its
     * position.
     */
    var onItemCalendarClick: OnRyClickListener<AdapterItemVo>? = null
    /**
     * Called after a forum post's detail screen has been opened on item tap.
     */
    var onItemClick: OnRyClickListener<AdapterItemVo>? = null
    /**
     * Receives option taps from vote items, but only while the vote is open and the tapped option
     * has not been voted.
     */
    var onOptionItemClick: OnRyClickListener<VoteAnswerItemVo>? = null
    override fun bindData(commHolder: CommHolder, data: AdapterItemVo?, position: Int) {
        if (data == null) {
            return
        }
        // An entry whose type matches none of these branches is left unbound.
        if (data.type == NewsType.News.type) {
            AdapterItemRender.renderNews(mContext, commHolder, data, View.OnClickListener {
                if (onItemCalendarClick != null) {
                    onItemCalendarClick!!.onClick(it, data, position)
                }
            })
        } else if (data.type == NewsType.Dry.type) {
            AdapterItemRender.renderDry(mContext, commHolder, data)
        } else if (data.type == NewsType.Experience.type) {
            AdapterItemRender.renderExperience(mContext, commHolder, data)
        } else if (data.type == NewsType.Lecture.type) {
            AdapterItemRender.renderLecture(mContext, commHolder, data)
        } else if (data.type == NewsType.Material.type) {
            AdapterItemRender.renderMaterial(mContext, commHolder, data)
        } else if (data.type == NewsType.Tribune.type) {
            // tribuneType 1 marks a poll-style forum post; any other value uses the plain forum
            // renderer.
            if (data.tribuneType == 1) {
                AdapterItemRender.renderVote(mContext, commHolder, data, OnRyClickListener { view, vo, _ ->
                    if (data.endTime < System.currentTimeMillis()) {
                        ToastHelper.toast("投票已截止")
                    } else if (vo.vote) {
                        ToastHelper.toast("已经投票过了")
                    } else {
                        if (onOptionItemClick != null) {
                            onOptionItemClick!!.onClick(view, vo, position)
                        }
                    }
                })
            } else {
                AdapterItemRender.renderTribune(mContext, commHolder, data)
            }
            // Both poll and plain forum items open the post detail by id on tap, so id must be
            // non-null here.
            commHolder.itemView.setOnClickListener {
                Jumper.postDetail(data.id!!)
                if (onItemClick != null) {
                    onItemClick!!.onClick(it, data, position)
                }
            }
        } else if (data.type == NewsType.Ability.type) {
            AdapterItemRender.renderAbility(mContext, commHolder, data)
        } else if (data.type == NewsType.Service.type) {
            AdapterItemRender.renderService(mContext, commHolder, data)
        } else if (data.type == NewsType.School.type) {
            AdapterItemRender.renderService(mContext, commHolder, data)
        }
    }

    /**
     * Any entry with tribuneType 1 gets the Vote view type, whatever its type field says, so it
     * inflates the vote layout rather than the forum layout.
     */
    override fun getItemViewType(position: Int): Int {
        val vo = mDatas!![position]
        return if (vo.tribuneType == 1) {
            NewsType.Vote.type
        } else {
            vo.type
        }

    }

    /**
     * Unknown view types fall back to R.layout.line.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            NewsType.News.type -> {
                R.layout.home_adapter_news_content_item
            }
            NewsType.Dry.type -> {
                R.layout.adapter_dry_content_item
            }
            NewsType.Experience.type -> {
                R.layout.adapter_experience_content_item
            }
            NewsType.Lecture.type -> {
                R.layout.adapter_lecture_content_item
            }
            NewsType.Material.type -> {
                R.layout.adapter_material_item
            }
            NewsType.Tribune.type -> {
                R.layout.adapter_tribune_item
            }
            NewsType.Vote.type -> {
                R.layout.adapter_tribune_vote_item
            }
            NewsType.Ability.type -> {
                R.layout.adapter_ability_content_item
            }
            NewsType.Service.type -> {
                R.layout.adapter_service_item
            }
            NewsType.School.type -> {
                R.layout.adapter_school_item
            }
            else -> R.layout.line
        }
    }

}
