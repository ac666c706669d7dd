/*
 * Exercises PostDetailActivity on posts held in Backend's store. open() starts the activity for a
 * post id and waits until the list has the post plus at least one more item and the title is
 * bound, so later lookups see loaded data. Row 0 is the post. Comment rows are told apart by
 * having a replyNum view, and comment() finds one by its exact text. Tests act through clicks, the
 * comment box and dialogs, then compare the screen with the store's posts, comments and users.
 * newPost writes a post straight into the store so a test can shape its comments or vote options.
 */
package com.calvolin.mm.forum

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.Backend
import com.calvolin.mm.Backend.store
import com.calvolin.mm.R
import com.calvolin.mm.ui.tribune.detail.PostDetailActivity
import com.calvolin.mm.ui.user.edit.EditUserInfoActivity
import com.calvolin.mm.ui.user.userinfo.UserInfoActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A post, its comments, likes, rewards, reply threads, authors and sharing. */
@RunWith(RobolectricTestRunner::class)
class PostDetailTest {
    /**
     * Both are replaced on each open(), so a test can move to another post; helpers always read
     * the latest activity's recycler.
     */
    private lateinit var detail: PostDetailActivity
    private lateinit var list: RecyclerView

    @After
    fun close() = Backend.dialogs().forEach { it.dismiss() }

    @Before
    fun login() {
        Backend.server
        Backend.login()
        Backend.quiet()
    }

    private fun open(id: Int) {
        detail = Robolectric.buildActivity(PostDetailActivity::class.java, Intent().putExtra("id", id)).setup().get()
        list = detail.findViewById(R.id.recycleView)
        // itemCount > 1 means open() needs a post that yields at least two items. The title check
        // ensures row 0 is bound with data and not merely present.
        Backend.waitFor { list.adapter!!.itemCount > 1 && rows()[0].findViewById<TextView>(R.id.postTitle)?.text?.isNotEmpty() == true }
    }

    private fun rows() = rows(list)
    /**
     * Only rows with a replyNum view are comments; first() throws when no comment has this exact
     * text.
     */
    private fun comment(content: String) = rows().first { it.findViewById<TextView>(R.id.replyNum) != null && text(it, R.id.content) == content }

    @Test
    fun readAPostWithImagesCommentsAndAnArticleCard() {
        open(1)
        val post = rows()[0]
        assertEquals("复旦经院夏令营经验分享", text(post, R.id.postTitle))
        assertEquals("李学姐", text(post, R.id.userName))
        assertTrue(text(post, R.id.content).startsWith("营期三天"))
        assertEquals(2, post.findViewById<RecyclerView>(R.id.contentRy).adapter!!.itemCount)
        // The reply count shown on this comment must equal the number of stored comments whose gid
        // is 1.
        assertEquals("${store { s -> s.list("comments").count { it["gid"]?.asInt == 1 } }}", text(comment("感谢学姐分享！请问笔试考哪些科目？"), R.id.replyNum))
        open(4)
        // Post 4 carries a shared article. Its card shows news 1's title, and a click starts an
        // activity with id 1.
        val card = rows()[0].findViewById<View>(R.id.shareLayout)
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals(store { it.find("news", 1)["title"].asString }, text(card, R.id.newsTitle))
        card.performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(1, next.getIntExtra("id", 0))
    }

    private fun newPost(json: String): Int = store { s ->
        val id = s.list("posts").maxOf { it["id"].asInt } + 1
        s.list("posts").add(Gson().fromJson("{id:$id,uid:2,cid:1,mid:1,title:'帖$id',content:'c',images:[],created:${System.currentTimeMillis()},$json}", JsonObject::class.java))
        id
    }

    @Test
    fun commentsComeTwentyAPage() {
        val id = newPost("tribuneType:0")
        // 25 comments on the new post, with ids id*1000+n (post 13 gives 13000 to 13024). created
        // rises with n, and the first page is expected to show floors 0 to 19 in order.
        store { s -> repeat(25) { n -> s.list("comments").add(Gson().fromJson("{id:${id * 1000 + n},rid:$id,gid:0,uid:2,ruid:2,content:'第${n}楼',created:${n + 1}}", JsonObject::class.java)) } }
        open(id)
        // The texts of comment rows, in screen order.
        val floors = { rows().mapNotNull { r -> r.findViewById<TextView>(R.id.replyNum)?.let { text(r, R.id.content) } } }
        Backend.waitFor { floors().size == 20 }
        assertEquals((0 until 20).map { "第${it}楼" }, floors())
        detail.mPresenter.commentsList(false) // what the refresh layout's load-more listener calls
        // The second page adds the last 5 after the first 20, for 25 in order.
        Backend.waitFor { floors().size == 25 }
        assertEquals((0 until 25).map { "第${it}楼" }, floors())
    }

    @Test
    fun voteInAPostThenRefused() {
        val now = System.currentTimeMillis()
        // A vote ending five days from now (5 × 86400000 ms) with options 甲 (id 1) and 乙 (id 2).
        val id = newPost("tribuneType:1,endTime:${now + 5 * 86400000L},answerItems:[{id:1,title:'甲'},{id:2,title:'乙'}]")
        open(id)
        // A lambda, so each use lays out and reads the option rows inside row 0's contentRy
        // afresh.
        val options = { rows(rows()[0].findViewById(R.id.contentRy)) }
        options()[1].performClick()
        Backend.waitFor { text(options()[1], R.id.voteNum) == "1票" }
        assertTrue(Backend.texts(detail).contains("投票成功"))
        assertEquals("1票", text(options()[1], R.id.voteNum))
        // After one vote, both options refuse another vote with the same toast.
        assertEquals("已经投票过了", toast { options()[1].performClick() })
        assertEquals("已经投票过了", toast { options()[0].performClick() })
        // Post 8 is expected to be past its end time, so any option is refused.
        open(8)
        assertEquals("投票已截止", toast { options()[0].performClick() })
    }

    @Test
    fun commentThenRefusals() {
        open(2)
        val edit = detail.findViewById<EditText>(R.id.commentEdit)
        // nanoTime makes the text unique, so the wait and the store check find this comment and no
        // earlier one.
        edit.setText("我也想知道 ${System.nanoTime()}")
        val said = edit.text.toString()
        detail.findViewById<View>(R.id.sendBtn).performClick()
        Backend.waitFor { rows().any { it.findViewById<TextView>(R.id.replyNum) != null && text(it, R.id.content) == said } }
        comment(said)
        // Stored with rid 2, the post's id, and ruid 1.
        assertTrue(store { s -> s.list("comments").any { it["content"].asString == said && it["rid"].asInt == 2 && it["ruid"].asInt == 1 } })
        // The successful send must have cleared the box, since sending again without typing is
        // refused as empty.
        assertEquals("评论内容不能为空", toast { detail.findViewById<View>(R.id.sendBtn).performClick() })
        val comments = store { it.list("comments").size }
        edit.setText("加我代写")
        // With 代写 on the first word list the comment is refused, and the store count stays the
        // same.
        Backend.remoteConfig("代写", "") { assertEquals(detail.getString(R.string.send_content_forbid), toast { detail.findViewById<View>(R.id.sendBtn).performClick() }) }
        assertEquals(comments, store { it.list("comments").size })
        // Post 10 has commenting closed, so sending is refused with its own toast.
        open(10)
        edit.setText("x")
        detail.findViewById<EditText>(R.id.commentEdit).setText("关闭了吗")
        assertEquals("这个帖子关闭了评论功能", toast { detail.findViewById<View>(R.id.sendBtn).performClick() })
    }

    @Test
    fun likeAndUnlikeAPostAndAComment() {
        open(5)
        // A like toggles: the first tap adds one to lkcount on screen and in the store, and the
        // second tap takes it back.
        val before = store { it.find("posts", 5)["lkcount"].asInt }
        assertEquals("点赞成功", toast { rows()[0].findViewById<View>(R.id.likeIcon).performClick() })
        assertEquals("${before + 1}", text(rows()[0], R.id.likeNum))
        assertEquals(before + 1, store { it.find("posts", 5)["lkcount"].asInt })
        assertEquals("已取消点赞", toast { rows()[0].findViewById<View>(R.id.likeIcon).performClick() })
        assertEquals("$before", text(rows()[0], R.id.likeNum))
        assertEquals(before, store { it.find("posts", 5)["lkcount"].asInt })
        // The same like on comment 7 under post 12, checked for the adding tap only.
        open(12)
        val c = "计算所的老师确实很看重动手能力。"
        val n = store { it.find("comments", 7)["lkcount"].asInt }
        assertEquals("点赞成功", toast { comment(c).findViewById<View>(R.id.likeIcon).performClick() })
        assertEquals("${n + 1}", text(comment(c), R.id.likeNum))
        assertEquals(n + 1, store { it.find("comments", 7)["lkcount"].asInt })
    }

    @Test
    fun rewardTheAuthorOfAPostAndOfAComment() {
        open(12)
        // Reads a user's energy from the store on each call, so values before and after can be
        // compared.
        val energy = { id: Int -> store { it.find("users", id)["energy"].asInt } }
        val (me, author) = energy(1) to energy(2)
        // Opens the reward dialog from a row's rewardIcon, enters the amount and returns the toast
        // that submitting brings.
        fun reward(v: View, amount: String): String? {
            v.findViewById<View>(R.id.rewardIcon).performClick()
            val d = Backend.dialog(R.id.content)
            d.findViewById<EditText>(R.id.content).setText(amount)
            return toast { d.findViewById<View>(R.id.submit).performClick() }
        }
        // 0 is refused; 3 then moves three energy from user 1 to user 2.
        assertEquals("赠送能量要大于0", reward(comment("计算所的老师确实很看重动手能力。"), "0"))
        assertEquals("打赏成功", reward(comment("计算所的老师确实很看重动手能力。"), "3"))
        assertEquals(me - 3 to author + 3, energy(1) to energy(2))
        // Post 7's reward also goes to user 2, so a further 2 brings the totals to -5 and +5.
        open(7)
        assertEquals("打赏成功", reward(rows()[0], "2"))
        assertEquals(me - 5 to author + 5, energy(1) to energy(2))
    }

    @Test
    fun replyThreadUnderAComment() {
        open(1)
        // Tapping the comment opens a DialogFragment with its reply thread. The wait needs both
        // stored replies in its list.
        comment("感谢学姐分享！请问笔试考哪些科目？").performClick()
        Backend.waitFor { thread()?.adapter?.itemCount == 2 }
        val root = thread()!!.rootView
        val replies = { rows(thread()!!).map { text(it, R.id.content) } }
        assertEquals(listOf("微观、宏观和计量，难度中等。", "好的，我去准备一下！"), replies())
        val said = "谢谢 ${System.nanoTime()}"
        // Sending in the thread appends a third reply at the end, and the header count becomes
        // 回复3.
        root.findViewById<EditText>(R.id.comment).setText(said)
        root.findViewById<View>(R.id.send).performClick()
        Backend.waitFor { replies().size == 3 }
        assertEquals(said, replies()[2])
        assertEquals("回复3", text(root, R.id.replyNum))
        // a reply to a reply
        rows(thread()!!)[0].findViewById<View>(R.id.replyLayout).performClick()
        val d = Backend.dialog(R.id.content)
        d.findViewById<EditText>(R.id.content).setText("再问一句")
        d.findViewById<View>(R.id.submit).performClick()
        Backend.waitFor { replies().size == 4 }
        // The newest stored comment is the nested reply, expected with rid 1, gid 1, pid 2 and
        // ruid 2.
        val r = store { s -> s.list("comments").last() }
        assertEquals(listOf(1, 1, 2, 2), listOf(r["rid"].asInt, r["gid"].asInt, r["pid"].asInt, r["ruid"].asInt))
    }

    /**
     * The list inside the first DialogFragment; it is null while none is showing, which lets the
     * waits poll before the dialog exists.
     */
    private fun thread(): RecyclerView? =
        detail.supportFragmentManager.fragments.firstOrNull { it is androidx.fragment.app.DialogFragment }?.view?.findViewById(R.id.ry)

    @Test
    fun authorsAndShare() {
        open(12)
        // The post's avatar leads to EditUserInfoActivity, while the commenter's leads to
        // UserInfoActivity with uid 2.
        rows()[0].findViewById<View>(R.id.headUrl).performClick()
        assertEquals(EditUserInfoActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        comment("计算所的老师确实很看重动手能力。").findViewById<View>(R.id.headUrl).performClick()
        val other = shadowOf(detail).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, other.component!!.className)
        assertEquals(2, other.getIntExtra("uid", 0))
        // This share sheet offers the four social targets but no 论坛 entry, unlike the article
        // page's sheet, which has a tribune entry.
        detail.findViewById<View>(R.id.shareIcon).performClick()
        val texts = Backend.texts(detail)
        assertTrue(texts.containsAll(listOf("QQ", "微信", "朋友圈", "微博")))
        assertFalse(texts.contains("论坛"))
    }
}
