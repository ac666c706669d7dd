/*
 * Shows a topic as a header with title, subtitle and cover, followed by a list of groups drawn by
 * TopicAdapter. initView creates the presenter and the adapter that loadData and render use, so it
 * has to run first. TopicPresenter then calls render with the loaded TopicVo. As the page scrolls,
 * the toolbar switches between a transparent overlay and a white bar that carries the topic title.
 */
package com.calvolin.mm.ui.topic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseAc
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.vo.topic.TopicItemVo
import com.calvolin.mm.vo.topic.TopicVo

class TopicActivity : BaseAc<TopicPresenter>(), TopicView {
    /**
     * The adapter is built over this list. render clears and refills it in place and then notifies
     * the adapter.
     */
    private val mData = mutableListOf<TopicItemVo>()

    private var topicId: Int = 0
    private var special: Int = 0

    private var mAdapter: TopicAdapter? = null

    override fun layoutRes(): Int {
        return R.layout.activity_topic
    }

    override fun loadData() {
        topicId = intent.getIntExtra("topicId", 0)
        // Defaults to 0 when the extra is absent, and is passed to the presenter together with
        // topicId.
        special = intent.getIntExtra("sepcial", 0)

        mPresenter?.loadData(topicId, special)
    }

    override fun initView() {
        mPresenter = TopicPresenter(this)

        //状态栏高度
        val statusBar: View = findViewById(R.id.statusBar)
        // The spacer view takes the status bar height from the base class.
        statusBar.layoutParams.height = statusBarHeight

        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY >= 600) {
                findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundResource(R.color.colorWhite)
                findViewById<AppCompatImageView>(R.id.backImage).setImageResource(R.mipmap.back_img)

                val pageTitle: AppCompatTextView = findViewById(R.id.pageTitle)
                var title: TextView = findViewById(R.id.topicTitle)
                pageTitle.text = title.text
            } else {
                findViewById<AppCompatImageView>(R.id.backImage).setImageResource(R.mipmap.back_white)
                findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundResource(R.color.transparent)

                val pageTitle: AppCompatTextView = findViewById(R.id.pageTitle)
                pageTitle.text = ""
            }
        }

        findViewById<AppCompatImageView>(R.id.backImage).setOnClickListener(this)

        mAdapter = TopicAdapter(mActivity, mData).apply {
            // Inside apply, topicId is the adapter's property, so the adapter gets the same id for
            // its "look more" links.
            topicId = intent.getIntExtra("topicId", 0)
        }
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycleView).adapter = mAdapter
    }

    override fun render(topic: TopicVo) {
        var title: TextView = findViewById(R.id.topicTitle)
        title.text = topic.title

        var subTitle: TextView = findViewById(R.id.subTitle)
        subTitle.text = topic.subTitle

        val target: String? = topic.target
        // The cover loads only when target is non-empty; otherwise the ImageView is left as it
        // was.
        if (!target.isNullOrEmpty()) {
            var cover: ImageView = findViewById(R.id.cover)
            AppUtils.loadImage(mActivity, target, cover)
        }

        // Clearing before addAll makes a repeated render replace the groups rather than append
        // them.
        mData.clear()
        mData.addAll(topic.recommendDtoList)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.backImage -> {
                mActivity.finish()
            }
        }
    }


}
