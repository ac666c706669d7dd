/*
 * Shows one lecture. The id from the launching intent goes to the presenter, which loads the
 * lecture and calls render to fill the video player, poster, title, energy text and HTML body.
 * Collect and like taps change local flags and icons at once, without waiting for a reply, and ask
 * the presenter to update the server. The Jzvd player follows the activity lifecycle through the
 * resume, pause, back and destroy hooks.
 */
package com.calvolin.mm.ui.home.lecture.detail

import android.text.Html
import android.view.View
import cn.jzvd.Jzvd
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.vo.LectureVo
import kotlinx.android.synthetic.main.activity_lecture_detail.*

/**
 * 讲座视频详情
 */
class LectureDetailActivity : BaseBackAc<LectureDetailPresenter>(), LectureDetailView {
    private var isCollect = false
    private var isLike = false
    // Read from the "id" extra in initView and stays 0 when the intent has none; the presenter
    // sends it with every request.
    private var lectureId = 0
    // Holds the last rendered lecture. Like taps edit its lkcount in place and share sends it, so
    // before render arrives it is an empty LectureVo.
    private var detail = LectureVo()
    override fun initView() {
        super.initView()
        mPresenter = LectureDetailPresenter(this)
        lectureId = intent.getIntExtra("id", 0)
        collectIcon.setOnClickListener(this)
        shareIcon.setOnClickListener(this)
        likeIcon.setOnClickListener(this)
        likeNum.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

    override fun loadData() {
        mPresenter.detail()
    }

    override fun render(data: LectureVo) {
        detail = data
        isCollect = data.collected
        // liked is numeric, and only 1 counts as liked.
        isLike = detail.liked==1
        renderCollect()
        renderLike()
        mVideo.setUp(data.video, "")
        AppUtils.loadImage(mActivity, data.cover!!, mVideo.posterImageView)
        videoTitle.text = data.title
        val energyFormat = getString(R.string.x_energy)
        energyNum.text = energyFormat.format(data.energy.toString())
        content.text = Html.fromHtml(data.content)
    }

    override fun lectureId() = lectureId
    private fun renderCollect() {
        collectIcon.setImageResource( if (isCollect) R.mipmap.collect_light else R.mipmap.collect)
    }
    private fun renderLike() {
        likeIcon.setImageResource(if (isLike) R.mipmap.like_light else R.mipmap.like)
        likeNum.text = detail.lkcount.toString()
    }
    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id) {
            R.id.collectIcon -> {
                mPresenter.collect(!isCollect)
                isCollect = !isCollect
                renderCollect()
            }
            R.id.likeIcon, R.id.likeNum -> {
                // Unlike collect, this passes the state before the tap, so true removes the like.
                // The count then changes locally: liked with 5 becomes unliked with 4, and it
                // never drops below 0.
                mPresenter.like(isLike)
                if (isLike) {
                    if (detail.lkcount>0) detail.lkcount -= 1 else detail.lkcount = 0
                } else {
                    detail.lkcount += 1
                }
                isLike = !isLike
                renderLike()
            }
            R.id.shareIcon -> mPresenter.share(detail)
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_lecture_detail
    }
}
