/*
 * Binds one list row's views from an AdapterItemVo, with one render function per row kind: news,
 * posts, votes, services, experiences, lectures, dry, ability, material, schools and banners. Each
 * function takes the hosting activity for resources, colours and image loading, plus a CommHolder
 * whose getView looks up children by id. The caller must pick the function that matches the
 * inflated layout, because each one casts its ids to TextView, ImageView or RecyclerView. Most
 * functions set counters and titles, load a cover through AppUtils and point the row click at a
 * Jumper detail call. The object keeps no state, so any view a branch skips keeps whatever it
 * already showed.
 */
package com.calvolin.mm.utils

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.constant.UMHelper
import com.calvolin.mm.ui.adapter.BannerImageAdapter
import com.calvolin.mm.ui.tribune.vote.VoteOptionAdapter
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.VoteAnswerItemVo
import com.google.gson.Gson
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import com.ralratia.org.mylibrary.view.RoundBackGroundColorSpan
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import org.json.JSONObject

/**
 * Stateless singleton, so the same functions can be called from any adapter's bind step without
 * creating an instance.
 */
object AdapterItemRender {

    /**
     * Binds a news row: cover, collect icon, view and collect counts, a title with a styled label
     * prefix, and the add-to-calendar button. The row click opens the detail screen, while the
     * calendar button uses the listener the caller passes in.
     */
    fun renderNews(
        mContext: AppCompatActivity,
        holder: CommHolder,
        news: AdapterItemVo,
        calendarClick: View.OnClickListener
    ) {
        // A null or empty cover skips loading, which leaves the ImageView with its previous
        // drawable; 10f is the corner value passed to AppUtils.loadImage.
        news.cover?.let {
            if (it.isNotEmpty()) {
                AppUtils.loadImage(
                    mContext,
                    it,
                    holder.getView<ImageView>(R.id.cover),
                    10f
                )
            }
        }

        // The collect icon is set in both branches, so a collected item never leaves a highlighted
        // icon on an uncollected one.
        val collectIcon = holder.getView<ImageView>(R.id.collect)
        if (news.collected) {
            collectIcon.setImageResource(R.mipmap.collect_light)
        } else {
            collectIcon.setImageResource(R.mipmap.collect)
        }

        val lookNum = holder.getView<TextView>(R.id.lookNum)
        lookNum.text = news.viscount.toString()

        val collectNum = holder.getView<TextView>(R.id.collectNum)
        collectNum.text = news.cltcount.toString()

        // Null notifyname and title become empty strings, so the concatenation never contains the
        // text "null".
        val notifyName = news.notifyname.orEmpty()
        val title = news.title.orEmpty()
        val notifyNameLength = notifyName.length
        // The label comes first, so the span range 0..notifyNameLength covers exactly the label.
        // For example, a 2-char label followed by a 10-char title styles chars 0–1 and leaves the
        // 10 title chars plain.
        val text = notifyName + title
        var ssb = SpannableString(text)
        val roundBackGroundColorSpan =
            RoundBackGroundColorSpan(Color.parseColor("#3699FF"), Color.parseColor("#FFFFFF"))
        // The rounded background span and the 12dp size span cover the same range. When notifyname
        // is empty, both spans have zero length and the title shows unstyled.
        ssb.setSpan(roundBackGroundColorSpan, 0, notifyNameLength, Spanned.SPAN_COMPOSING)
        ssb.setSpan(AbsoluteSizeSpan(12, true), 0, notifyNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        holder.getView<View>(R.id.title).apply {
            (this as TextView).text = ssb
        }

        // 设置加入日历视图
        holder.getView<TextView>(R.id.calendarView).apply {
            // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not
            // the item can be added to a calendar.
            if (news.canAddCalendar) {
                this.visibility = View.VISIBLE
            } else {
                this.visibility = View.INVISIBLE
            }
            // Both branches set text, spacing, colour and background, so a reused view never mixes
            // the added and not-added styles.
            if (news.calendar) {
                this.text = "已加入"
                this.letterSpacing = 0.3f
                this.setTextColor(ContextCompat.getColor(mContext, R.color.tab_grey))
                this.setBackgroundResource(R.drawable.grey_stoke_3)
            } else {
                this.letterSpacing = 0f
                this.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                this.setBackgroundResource(R.drawable.app_stoke_3)
                this.text = "加入日历"
            }
            // The listener is attached even when the button is INVISIBLE; invisible views do not
            // receive taps, so the listener only fires when canAddCalendar is true.
            this.setOnClickListener(calendarClick)
        }

        // news.id must be non-null when the row is tapped, because the !! throws at click time
        // rather than at bind time.
        holder.itemView.setOnClickListener {
            Jumper.detail(news.id!!)
        }
    }

    /**
     * Binds a forum post row: title, date, body, the optional shared-content card, author avatar,
     * nickname, tag and the view, like and comment counters. It sets no row click listener.
     */
    fun renderTribune(mContext: AppCompatActivity, holder: CommHolder, tribune: AdapterItemVo) {
        // 帖子标题
        holder.getView<View>(R.id.title).apply {
            (this as TextView).text = if (tribune.title.isNullOrEmpty()) {
                ""
            } else {
                tribune.title
            }
        }

        // 帖子发帖时间
        if (tribune.created > 0) {
            // Only a positive created timestamp is formatted as yyyy-MM-dd; zero or negative
            // values clear the time view instead.
            holder.getView<View>(R.id.time).apply {
                (this as TextView).text = CommUtils.format(tribune.created, "yyyy-MM-dd")
            }
        } else {
            // The time is cleared explicitly so a reused row does not show the previous post's
            // date.
            holder.getView<TextView>(R.id.time).text = ""
        }

        // 帖子内容
        holder.getView<View>(R.id.content).apply {
            (this as TextView).text = tribune.content
        }

        // tribune.news is passed untyped; renderShareLayout hides the card when it is null.
        renderShareLayout(mContext, holder, tribune.news)

        // 帖子作者头像
        val avatarView = holder.getView<ImageView>(R.id.mAvatar)
        // A null or empty avatar URL falls back to the bundled default image rather than leaving
        // the old picture.
        tribune.avatar.let {
            if (it.isNullOrEmpty()) {
                avatarView.setImageResource(R.mipmap.default_avatar)
            } else {
                AppUtils.loadCircleImg(mContext, avatarView, it)
            }
        }

        // 帖子作者昵称
        holder.getView<View>(R.id.nickname).apply {
            (this as TextView).text = if (tribune.nickname.isNullOrEmpty()) {
                ""
            } else {
                tribune.nickname
            }
        }

        // A null or empty tag clears the professional view, which also removes any stale text from
        // a reused row.
        if (!tribune.tag.isNullOrEmpty()) {
            holder.getView<View>(R.id.professional).apply {
                (this as TextView).text = tribune.tag
            }
        } else {
            holder.getView<TextView>(R.id.professional).text = ""
        }

        holder.getView<View>(R.id.lookNum).apply {
            (this as TextView).text = tribune.viscount.toString()
        }

        holder.getView<View>(R.id.likeNum).apply {
            (this as TextView).text = tribune.lkcount.toString()
        }

        holder.getView<View>(R.id.commentNum).apply {
            (this as TextView).text = tribune.cmcount.toString()
        }

    }

    /**
     * Shows the card for content shared inside a post. The object is serialized with Gson and read
     * back as a JSONObject, so any type with matching JSON field names works. Fields are read by
     * key name: cover, title, ctime, viscount, type and id.
     */
    fun renderShareLayout(mContext: AppCompatActivity, holder: CommHolder, news: Any?) {
        val shareLayout = holder.getView<View>(R.id.shareLayout)
        // The outer try covers serialization. If news does not serialize to a JSON object (for
        // example a list or a plain string), the JSONObject constructor throws and the card is
        // hidden.
        try {
            // With no shared content the card is GONE and none of its child views are touched.
            if (null == news) {
                shareLayout.visibility = View.GONE
                return
            }
            // The card is made visible only after the JSON parse succeeds, so a parse failure
            // never shows an empty card.
            val newsJsonObj = JSONObject(Gson().toJson(news))
            shareLayout.visibility = View.VISIBLE

            // 帖子转发的文章、经验 封面图片
            holder.getView<View>(R.id.newsCover).apply {
                val cover = (this as ImageView)
                // getString throws when the key is missing; each optional field has its own try,
                // so one missing field skips only that field.
                try {
                    val coverUrl = newsJsonObj.getString("cover")
                    if (!coverUrl.isNullOrEmpty()) {
                        AppUtils.loadImage(
                            mContext,
                            coverUrl,
                            cover,
                            2f
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // 帖子转发的文章、经验标题
            try {
                // An empty or missing title leaves newsTitle unchanged instead of clearing it; the
                // same holds for ctime below.
                val mTitle = newsJsonObj.getString("title")
                if (!mTitle.isNullOrEmpty()) {
                    holder.getView<View>(R.id.newsTitle).apply {
                        (this as TextView).text = mTitle
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 帖子转发的文章、经验发布时间
            try {
                val mTime = newsJsonObj.getString("ctime")
                if (!mTime.isNullOrEmpty()) {
                    holder.getView<View>(R.id.newsTimeTv).apply {
                        (this as TextView).text = mTime
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 帖子转发的文章、经验浏览人数
            try {
                // viscount, type and id share one try. If any one is missing or not a number, the
                // later steps are skipped, including the card's click listener.
                val lookNum = newsJsonObj.getInt("viscount")
                holder.getView<View>(R.id.newsLookTv).apply {
                    (this as TextView).text = "$lookNum 浏览"
                }

                // 帖子转发的文章、经验的类型
                val type = newsJsonObj.getInt("type")
                holder.getView<View>(R.id.type).apply {
                    (this as ImageView).apply {
                        // Any type other than NewsType.Experience.type gets the news tag image, so
                        // unknown types display as news.
                        if (type == NewsType.Experience.type) {
                            setImageResource(R.mipmap.tribune_exper_tag)
                        } else {
                            setImageResource(R.mipmap.tribune_news_tag)
                        }
                    }
                }

                // 帖子转发的文章、经验的ID
                val newsId = newsJsonObj.getInt("id")
                // type and newsId are captured at bind time; the click passes them to
                // Jumper.detail together with the fixed values 1 and an empty string.
                shareLayout.setOnClickListener {
                    // 点击转发的文章布局，跳转查看详情
                    Jumper.detail(type, 1, newsId, "")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            // Any failure outside the per-field tries hides the whole card.
            shareLayout.visibility = View.GONE
            e.printStackTrace()
        }

    }

    /**
     * Binds a vote post. It shows the same header and counters as renderTribune, adds an
     * end-of-voting line, a nested list of answer options built by VoteOptionAdapter, and up to
     * three voter avatars with a participant count. Option clicks go to the listener the caller
     * passes in.
     */
    fun renderVote(
        mContext: AppCompatActivity,
        holder: CommHolder,
        tribune: AdapterItemVo,
        optionItemClick: OnRyClickListener<VoteAnswerItemVo>
    ) {
        // 帖子标题
        holder.getView<View>(R.id.title).apply {
            (this as TextView).text = if (tribune.title.isNullOrEmpty()) {
                ""
            } else {
                "【" + tribune.title + "】"
            }
        }

        // 帖子发帖时间
        holder.getView<View>(R.id.time).apply {
            (this as TextView).text = CommUtils.format(tribune.created, "yyyy-MM-dd")
        }

        // 帖子投票结束时间
        holder.getView<View>(R.id.endTime).apply {
            (this as TextView).apply {
                // ended takes precedence: an ended vote shows the closed message in the accent
                // colour, otherwise the formatted endTime is shown in grey.
                if (tribune.ended) {
                    this.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                    this.text = "投票已截止!!"
                } else {
                    this.setTextColor(ContextCompat.getColor(mContext, R.color.tab_grey))
                    this.text = "${CommUtils.format(tribune.endTime, "yyyy-MM-dd")}投票截止"
                }
            }
        }

        // 帖子内容
        holder.getView<View>(R.id.content).apply {
            (this as TextView).text = tribune.content
        }

        // 投票选项列表
        holder.getView<RecyclerView>(R.id.optionRecycleView).apply {
            // A new LinearLayoutManager and adapter are created on every bind, so the option list
            // always reflects this item rather than the previous one.
            this.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            // The adapter receives voteTotal, voted and ended so each option can be drawn with
            // these three flags, plus a new mutable list copied from answerItems, so the adapter's
            // list is separate from the item's collection.
            val optionAdapter = VoteOptionAdapter(
                tribune.voteTotal,
                tribune.voted,
                tribune.ended,
                mContext,
                tribune.answerItems.toMutableList()
            )
            this.adapter = optionAdapter
            // The click listener is set after the adapter is attached; this is fine because bind
            // finishes before any tap can happen.
            optionAdapter.optionItemClickListener = optionItemClick
        }

        // 帖子作者头像
        val avatarView = holder.getView<ImageView>(R.id.mAvatar)
        tribune.avatar.let {
            if (it.isNullOrEmpty()) {
                avatarView.setImageResource(R.mipmap.default_avatar)
            } else {
                AppUtils.loadCircleImg(mContext, avatarView, it)
            }
        }

        // All voter views start INVISIBLE to reset the reused row; the branch below then switches
        // them to GONE or VISIBLE.
        val voteAnswerUserItems = tribune.voteAnswerUserItems
        val voteTip = holder.getView<TextView>(R.id.voteTips)
        val userOne = holder.getView<ImageView>(R.id.voteUserOne)
        userOne.visibility = View.INVISIBLE
        val userTwo = holder.getView<ImageView>(R.id.voteUserTwo)
        userTwo.visibility = View.INVISIBLE
        val userThree = holder.getView<ImageView>(R.id.voteUserThree)
        userThree.visibility = View.INVISIBLE
        val userName = holder.getView<TextView>(R.id.voteUserNames)
        userName.visibility = View.INVISIBLE

        // With no voters, the tip text replaces the avatar strip, and the strip's views are GONE
        // so they take no space.
        if (voteAnswerUserItems.isEmpty()) {
            voteTip.visibility = View.VISIBLE
            userOne.visibility = View.GONE
            userTwo.visibility = View.GONE
            userThree.visibility = View.GONE
            userName.visibility = View.GONE
        } else {
            // With voters, the tip is hidden and all three avatar slots and the name line are
            // shown.
            voteTip.visibility = View.GONE
            userName.visibility = View.VISIBLE
            userOne.visibility = View.VISIBLE
            userTwo.visibility = View.VISIBLE
            userThree.visibility = View.VISIBLE

            // 显示参与投票的用户头像
            if (voteAnswerUserItems.size > 0) {
                // Each slot loads the voter at that index, or the default voter avatar if there
                // are fewer voters than slots. For example, two voters fill slots one and two and
                // put the default image in slot three.
                AppUtils.loadCircleImg(mContext, userOne, voteAnswerUserItems[0].avatar)
            } else {
                userOne.setImageResource(R.mipmap.vote_user_default_avatar)
            }

            if (voteAnswerUserItems.size > 1) {
                AppUtils.loadCircleImg(mContext, userTwo, voteAnswerUserItems[1].avatar)
            } else {
                userTwo.setImageResource(R.mipmap.vote_user_default_avatar)
            }

            if (voteAnswerUserItems.size > 2) {
                AppUtils.loadCircleImg(mContext, userThree, voteAnswerUserItems[2].avatar)
            } else {
                userThree.setImageResource(R.mipmap.vote_user_default_avatar)
            }

            // The count text comes from voteTotal, not from the size of the voter list. With
            // voteTotal 5 the text reads "等5位研友参与"; with 3 or fewer the prefix is dropped, giving
            // "3位研友参与".
            if (tribune.voteTotal > 3) {
                userName.text = "等" + tribune.voteTotal + "位研友参与"
            } else {
                userName.text = "${tribune.voteTotal}位研友参与"
            }
        }

        // 帖子作者昵称
        holder.getView<View>(R.id.nickname).apply {
            (this as TextView).text = if (tribune.nickname.isNullOrEmpty()) {
                ""
            } else {
                tribune.nickname
            }
        }

        // A null or empty tag empties the professional view.
        if (!tribune.tag.isNullOrEmpty()) {
            holder.getView<View>(R.id.professional).apply {
                (this as TextView).text = tribune.tag
            }
        } else {
            holder.getView<TextView>(R.id.professional).text = ""
        }

        holder.getView<View>(R.id.lookNum).apply {
            (this as TextView).text = tribune.viscount.toString()
        }

        holder.getView<View>(R.id.likeNum).apply {
            (this as TextView).text = tribune.lkcount.toString()
        }

        holder.getView<View>(R.id.commentNum).apply {
            (this as TextView).text = tribune.cmcount.toString()
        }

    }

    /**
     * Binds a service row: title, a cover sized from the screen width, and a click that opens the
     * service detail.
     */
    fun renderService(mContext: AppCompatActivity, holder: CommHolder, service: AdapterItemVo) {
        // The title is set only when it is non-null and non-empty; otherwise the view keeps its
        // current text.
        service.title?.takeIf { it.isNotEmpty() }?.let {
            holder.getView<View>(R.id.title).apply {
                (this as TextView).text = it
            }
        }

        holder.getView<View>(R.id.cover).apply {
            (this as ImageView).apply {
                // The cover height is 0.37 of the screen width, truncated by toInt. For example, a
                // 1080 px width gives 399.6, which becomes 399 px.
                layoutParams.height = (CommUtils.getScreenWith(mContext) * 0.37).toInt()
            }.run {
                service.cover?.let {
                    if (it.isNotEmpty()) {
                        AppUtils.loadImage(
                            mContext,
                            it,
                            this,
                            15f
                        )
                    }
                }
            }
        }

        // service.id must be non-null, or the click throws.
        holder.itemView.setOnClickListener {
            Jumper.serviceDetail(service.id!!)
        }
    }

    /**
     * Binds an experience row: cover, title, collect icon, view and collect counts, and the energy
     * value, with a click that opens the experience detail.
     */
    fun renderExperience(
        mContext: AppCompatActivity,
        holder: CommHolder,
        experience: AdapterItemVo
    ) {
        experience.cover?.let {
            if (it.isNotEmpty()) {
                AppUtils.loadImage(
                    mContext,
                    it,
                    holder.getView<ImageView>(R.id.cover),
                    15f
                )
            }
        }

        /** 标题*/
        if (!experience.title.isNullOrEmpty()) {
            holder.getView<View>(R.id.title).apply {
                (this as TextView).text = experience.title
            }
        }

        /** 收藏*/
        val collectIcon = holder.getView<ImageView>(R.id.collect)
        if (experience.collected) {
            collectIcon.setImageResource(R.mipmap.collect_light)
        } else {
            collectIcon.setImageResource(R.mipmap.collect)
        }

        /** 浏览量 */
        val lookNum = holder.getView<TextView>(R.id.lookNum)
        lookNum.text = experience.viscount.toString()

        /** 收藏量*/
        val collectNum = holder.getView<TextView>(R.id.collectNum)
        collectNum.text = experience.cltcount.toString()

        /** 能量值*/
        val energy = holder.getView<TextView>(R.id.energyNum)
        // The energy text comes from the x_energy string resource used as a format pattern, so the
        // displayed wording lives in resources.
        val energyStringFormat = mContext.resources.getString(R.string.x_energy)
        // energy is converted to a String before formatting, so the resource pattern must accept a
        // string argument. For example, energy 20 is passed as "20".
        val energyText = String.format(energyStringFormat, experience.energy.toString())
        energy.text = energyText

        // experience.id must be non-null when the row is tapped.
        holder.itemView.setOnClickListener {
            Jumper.experienceDetail(experience.id!!)
        }
    }

    /**
     * Binds a lecture row: title, cover and energy value, with a click that opens the lecture
     * detail; it shows no counters or collect state.
     */
    fun renderLecture(mContext: AppCompatActivity, holder: CommHolder, lecture: AdapterItemVo) {
        /** 标题*/
        if (!lecture.title.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.title).text = lecture.title
        }

        /** 封面图*/
        lecture.cover?.let {
            if (it.isNotEmpty()) {
                AppUtils.loadImage(
                    mContext,
                    it,
                    holder.getView<ImageView>(R.id.cover),
                    15f
                )
            }
        }

        val res = mContext.resources

        /** 能量值*/
        val energy = holder.getView<TextView>(R.id.energyNum)
        val energyStringFormat = res.getString(R.string.x_energy)
        val energyText = String.format(energyStringFormat, lecture.energy.toString())
        energy.text = energyText

        holder.itemView.setOnClickListener {
            Jumper.lectureDetail(lecture.id!!)
        }
    }

    /**
     * Binds a dry row. It follows the experience layout (cover, title, view count, collect icon
     * and count, energy) but its click opens Jumper.dryDetail.
     */
    fun renderDry(mContext: AppCompatActivity, holder: CommHolder, dry: AdapterItemVo) {
        /** 标题*/
        if (!dry.title.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.title).text = dry.title
        }

        /** 封面图*/
        dry.cover?.let {
            if (it.isNotEmpty()) {
                AppUtils.loadImage(
                    mContext,
                    it,
                    holder.getView<ImageView>(R.id.cover),
                    15f
                )
            }
        }

        /** 浏览量 */
        holder.getView<View>(R.id.lookNum).apply {
            (this as TextView).text = dry.viscount.toString()
        }

        /** 收藏*/
        val collectIcon = holder.getView<ImageView>(R.id.collect)
        if (dry.collected) {
            collectIcon.setImageResource(R.mipmap.collect_light)
        } else {
            collectIcon.setImageResource(R.mipmap.collect)
        }

        /** 收藏量 */
        holder.getView<View>(R.id.collectNum).apply {
            (this as TextView).text = dry.cltcount.toString()
        }

        val res = mContext.resources

        /** 能量值*/
        val energy = holder.getView<TextView>(R.id.energyNum)
        val energyStringFormat = res.getString(R.string.x_energy)
        val energyText = String.format(energyStringFormat, dry.energy.toString())
        energy.text = energyText

        holder.itemView.setOnClickListener {
            Jumper.dryDetail(dry.id!!)
        }
    }

    /**
     * Binds an ability row with the same fields as renderDry, looking views up through untyped
     * getView calls and casting them; its click opens Jumper.abilityDetail.
     */
    fun renderAbility(mContext: AppCompatActivity, commHolder: CommHolder, data: AdapterItemVo) {
        /** 标题*/
        if (!data.title.isNullOrEmpty()) {
            (commHolder.getView(R.id.title) as TextView).apply {
                this.text = data.title
            }
        }

        /** 封面图 */
        data.cover?.let {
            if (it.isNotEmpty()) {
                AppUtils.loadImage(
                    mContext,
                    it,
                    commHolder.getView(R.id.cover) as ImageView,
                    15f
                )
            }
        }

        /** 浏览量 */
        commHolder.getView<View>(R.id.lookNum).apply {
            (this as TextView).text = data.viscount.toString()
        }

        /** 收藏量 **/
        commHolder.getView<View>(R.id.collectNum).apply {
            (this as TextView).text = data.cltcount.toString()
        }

        val res = mContext.resources

        /** 能量值 **/
        commHolder.getView<View>(R.id.energyNum).apply {
            (this as TextView).let {
                val energyStringFormat = res.getString(R.string.x_energy)
                val energyText = String.format(energyStringFormat, data.energy.toString())
                it.text = energyText
            }
        }

        // 收藏
        val collectIcon = commHolder.getView(R.id.collect) as ImageView
        if (data.collected) {
            collectIcon.setImageResource(R.mipmap.collect_light)
        } else {
            collectIcon.setImageResource(R.mipmap.collect)
        }

        commHolder.itemView.setOnClickListener {
            Jumper.abilityDetail(data.id!!)
        }
    }

    /**
     * Binds a material row: a circular cover, a hot icon driven by top, title, subtitle and view
     * count, with a click that opens the material detail.
     */
    fun renderMaterial(mContext: AppCompatActivity, commHolder: CommHolder, data: AdapterItemVo) {
        /** 封面图*/
        val coverView = commHolder.getView(R.id.cover) as ImageView
        // The cover is drawn with loadCircleImg rather than the rounded-corner loader the other
        // rows use.
        data.cover?.let {
            if (it.isNotEmpty()) {
                AppUtils.loadCircleImg(
                    mContext,
                    coverView,
                    it
                )
            }
        }

        /** 推荐标签*/
        val isHotIcon = commHolder.getView(R.id.hotIcon) as ImageView
        // INVISIBLE keeps the hot icon's space, so titles stay aligned whether or not the item is
        // flagged top.
        if (data.top) {
            isHotIcon.visibility = View.VISIBLE
        } else {
            isHotIcon.visibility = View.INVISIBLE
        }

        /** 标题*/
        commHolder.getView<View>(R.id.title).apply {
            (this as TextView).text = data.title
        }

        /** 描述*/
        commHolder.getView<View>(R.id.desc).apply {
            (this as TextView).text = data.subtitle
        }

        /** 浏览量*/
        commHolder.getView<View>(R.id.lookNum).apply {
            (this as TextView).text = data.viscount.toString()
        }

        commHolder.itemView.setOnClickListener {
            Jumper.materialDetail(data.id!!)
        }
    }

    /**
     * Binds a school row: circular logo, Chinese and English names, and a focus button whose style
     * depends on focused. The focus tap goes to the caller's listener, and a row tap opens the
     * school detail.
     */
    fun renderSchool(
        mContext: AppCompatActivity,
        commHolder: CommHolder,
        data: AdapterItemVo,
        focusClickListener: View.OnClickListener
    ) {
        data.cover?.let {
            if (it.isNotEmpty()) {
                AppUtils.loadCircleImg(
                    mContext,
                    commHolder.getView(R.id.logo) as ImageView,
                    it
                )
            }
        }

        commHolder.getView<View>(R.id.cname).apply {
            (this as TextView).text = data.name
        }

        commHolder.getView<View>(R.id.ename).apply {
            (this as TextView).text = data.enname
        }

        commHolder.getView<View>(R.id.status).apply {
            (this as TextView).apply {
                val res = mContext.resources
                // focused must be non-null here, because !! throws while binding rather than at
                // click time.
                if (data.focused!!) {
                    this.text = res.getString(R.string.have_focus)
                    this.setBackgroundResource(R.drawable.app_stoke_25)
                    this.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                } else {
                    this.text = res.getString(R.string.focus)
                    this.setBackgroundResource(R.drawable.app_shape_25)
                    this.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                }
                // Only styling depends on focused; the same focusClickListener handles both
                // states.
                this.setOnClickListener(focusClickListener)
            }
        }

        commHolder.itemView.setOnClickListener {
            // Both id and name must be non-null when the row is tapped.
            Jumper.schoolDetail(data.id!!, data.name!!)
        }
    }

    /**
     * Binds the banner row: sizes the Banner widget, attaches a new BannerImageAdapter over the
     * given list, adds a circle indicator and starts auto-looping.
     */
    fun renderBanner(mContext: AppCompatActivity, commHolder: CommHolder, data: List<BannerVo>) {
        (commHolder.getView(R.id.banner) as Banner<BannerVo, BannerImageAdapter>)
            .apply {
                // The banner height uses the same 0.37-of-screen-width rule as the service cover.
                layoutParams.height = (CommUtils.getScreenWith(mContext) * 0.37).toInt()
            }.run {
                // eventId is set on the adapter before it is attached to the banner.
                val mImageAdapter = BannerImageAdapter(mContext, data).apply {
                    eventId = UMHelper.BannerHome
                }
                // The adapter must be set before start, since setAdapter, setIndicator and
                // isAutoLoop each return the banner for the next call in the chain.
                setAdapter(mImageAdapter)
                    .setIndicator(CircleIndicator(mContext))
                    .isAutoLoop(true)
                    .start()
            }
    }

}
