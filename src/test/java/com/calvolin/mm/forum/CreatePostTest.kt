/*
 * Drives CreatePostActivity under Robolectric with the Backend test helpers, using the same
 * pattern in each test. It opens the form and fills title and content. It then taps cells in the
 * form's three sections and sends. Finally it checks the post in Backend's store and where the
 * post then shows up. open() blocks until the tag and subject sections have cells, so pick() can
 * find its labels. The chips and pick helpers depend on rows() laying the form's recycler out tall
 * enough to bind every cell. Dialogs still showing after a test are dismissed so none carries into
 * the next one.
 */
package com.calvolin.mm.forum

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.Backend
import com.calvolin.mm.Backend.store
import com.calvolin.mm.R
import com.calvolin.mm.ui.home.news.detail.DetailActivity
import com.calvolin.mm.ui.main.MainActivity
import com.calvolin.mm.ui.tribune.create.CreatePostActivity
import com.calvolin.mm.ui.tribune.detail.PostDetailActivity
import com.calvolin.mm.ui.tribune.TribuneFragment
import com.calvolin.mm.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** Writing a post, with images, tag and subject, or with a shared article. */
@RunWith(RobolectricTestRunner::class)
class CreatePostTest {
    /**
     * Set by open(), so every helper below needs open() to have run first.
     */
    private lateinit var a: CreatePostActivity

    @After
    fun close() = Backend.dialogs().forEach { it.dismiss() }

    /**
     * The bare Backend.server read runs only for its getter's effect; every test class here makes
     * these three calls in this order.
     */
    @Before
    fun login() {
        Backend.server
        Backend.login()
        Backend.quiet()
    }

    /**
     * Blocks until sections 1 and 2 have cells, because pick() calls first(), which would throw
     * NoSuchElementException on an empty section.
     */
    private fun open(intent: Intent = Intent()) {
        a = Robolectric.buildActivity(CreatePostActivity::class.java, intent).setup().get()
        Backend.waitFor { chips(1).isNotEmpty() && chips(2).isNotEmpty() }
    }

    /** The cells of form section [i]: 0 images, 1 tags, 2 subjects. */
    private fun chips(i: Int) = rows(rows(a.findViewById(R.id.recycleView))[i].findViewById(R.id.Content))
    /**
     * Labels must match exactly, with the leading "#", or first() throws.
     */
    private fun pick(i: Int, name: String) = chips(i).first { text(it, R.id.content) == name }.performClick()
    private fun fill(title: String, content: String) {
        a.findViewById<EditText>(R.id.titleEdit).setText(title)
        a.findViewById<EditText>(R.id.contentEdit).setText(content)
    }
    private fun send() = a.findViewById<View>(R.id.sendPost).performClick()

    /** Takes a photo with the camera: tap the add cell, choose 拍照, the camera writes the file. */
    private fun addPhoto() {
        // The last cell of section 0 is the add cell, so one successful shot raises the count from
        // n to n + 1.
        val n = chips(0).size
        chips(0).last().performClick()
        Backend.dialog(R.id.camera).findViewById<View>(R.id.camera).performClick()
        // The camera request the activity just started, so the result can be delivered to that
        // same request.
        val req = shadowOf(a).nextStartedActivityForResult
        // The 1600×1200 JPEG is written to this path before the result arrives, so the file
        // already exists when the activity handles RESULT_OK.
        File("data/data/${RuntimeEnvironment.getApplication().packageName}/output_image.jpg").outputStream().use {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it)
        }
        // The result Intent carries no data, only RESULT_OK.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent())
        Backend.waitFor { chips(0).size == n + 1 }
    }

    @Test
    fun postWithNineImagesThenItLists() {
        open()
        // Permissions are granted only after open(); formRules shows that without them the add
        // cell first asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // a gallery pick the media store has no row for adds nothing
        chips(0).last().performClick()
        Backend.dialog(R.id.pic).findViewById<View>(R.id.pic).performClick()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(android.net.Uri.parse("content://media/external/images/media/404")))
        assertEquals(1, chips(0).size)
        // Nine shots give 1 add cell + 9 images = 10 cells.
        repeat(9) { addPhoto() }
        assertEquals(10, chips(0).size)
        // With nine images, a tap on the add cell is refused with the most_up_post_image toast
        // instead of opening the chooser.
        assertEquals(a.getString(R.string.most_up_post_image), toast { chips(0).last().performClick() })
        // nanoTime % 100000 varies the title between runs, so the checks below find this run's
        // post and not an older one with the same text.
        val title = "九图帖${System.nanoTime() % 100000}"
        fill(title, "九张图片")
        pick(1, "#求助问答")
        pick(2, "#法学")
        send()
        assertTrue(Backend.waitFor { a.isFinishing })
        // The new post is the last entry of "posts". The expected values are mid 2 for #求助问答, cid
        // 4 for #法学, uid 1 and nine image entries.
        val p = store { s -> s.list("posts").last() }
        assertEquals(listOf(title, "九张图片", "2", "4", "1", "9"),
            listOf(p["title"].asString, p["content"].asString, "${p["mid"]}", "${p["cid"]}", "${p["uid"]}", "${p["images"].asJsonArray.size()}"))
        // The first image path must end with a key of the store's files map, so the image went
        // through the store's file upload.
        assertTrue(store { it.files.keys }.any { p["images"].asJsonArray[0].asString.endsWith(it) })

        // A fresh MainActivity switched to the tribune tab must list the new post as its first
        // row.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tabTribune).performClick()
        val list = main.supportFragmentManager.fragments.filterIsInstance<TribuneFragment>().single().requireView().findViewById<RecyclerView>(R.id.recycleView)
        Backend.waitFor { list.adapter!!.itemCount > 0 }
        assertEquals(title, text(rows(list)[0], R.id.title))
    }

    @Test
    fun formRules() {
        open()
        // A title of exactly 20 characters, or content of exactly 300, already brings up the limit
        // toast while typing.
        assertEquals("标题最多20个字符", toast { a.findViewById<EditText>(R.id.titleEdit).setText("一".repeat(20)) })
        assertEquals("内容最多300个字符", toast { a.findViewById<EditText>(R.id.contentEdit).setText("一".repeat(300)) })
        // The send checks run in the order title, content, tag, subject, each with its own toast,
        // so each fill or pick clears exactly the previous refusal.
        fill("", "")
        assertEquals("标题不能为空", toast { send() })
        fill("标题", "")
        assertEquals("内容不能为空", toast { send() })
        fill("标题", "内容")
        assertEquals("必须选一个标签", toast { send() })
        pick(1, "#经验分享")
        assertEquals("必须选一个专业", toast { send() })
        pick(2, "#法学")
        // The post count before the refused sends; it must be the same at the end.
        val posts = store { it.list("posts").size }
        val forbid = a.getString(R.string.send_content_forbid)
        // the remote word lists: "#"-separated words, an empty piece matching nothing, "*" refusing everything
        Backend.remoteConfig("代写#", "刷分") {
            fill("标题", "找人代写论文")
            assertEquals(forbid, toast { send() })
            assertEquals(listOf(false, true), listOf("帮我刷分", "内容").map { AppUtils.canSend(it) })
        }
        // With "*" as the second list, even plain content is refused.
        Backend.remoteConfig("", "*") { assertEquals(false, AppUtils.canSend("内容")) }
        assertEquals(posts, store { it.list("posts").size })
        // without the permissions, the reason comes first
        chips(0).last().performClick()
        assertEquals("权限请求", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun shareAnArticleIntoTheForum() {
        // The title of news 1 is used three times: to wait for the article page, to check the
        // share card on the form, and to check it on the post page.
        val newsTitle = store { it.find("news", 1)["title"].asString }
        val news = Robolectric.buildActivity(DetailActivity::class.java, Intent().putExtra("id", 1)).setup().get()
        Backend.waitFor { Backend.texts(news).contains(newsTitle) }
        news.findViewById<View>(R.id.shareIcon).performClick()
        // The share dialog's tribune entry must start CreatePostActivity. That same intent opens
        // the form, so its extras reach it.
        Backend.dialog(R.id.tribuneLayout).findViewById<View>(R.id.tribuneLayout).performClick()
        val next = shadowOf(news).nextStartedActivity
        assertEquals(CreatePostActivity::class.java.name, next.component!!.className)
        open(next)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.shareLayout).visibility)
        assertEquals(newsTitle, text(a.findViewById(R.id.shareLayout), R.id.newsTitle))
        fill("转一篇通知", "值得一看")
        pick(1, "#经验分享")
        pick(2, "#计算机")
        send()
        Backend.waitFor { a.isFinishing }
        val p = store { s -> s.list("posts").last() }
        // The shared article is stored on the post as newsId 1 and newsType 1.
        assertEquals(listOf(1, 1), listOf(p["newsId"].asInt, p["newsType"].asInt))
        // Opened by its stored id, the post's first row shows the text and the article card.
        val detail = Robolectric.buildActivity(PostDetailActivity::class.java, Intent().putExtra("id", p["id"].asInt)).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.recycleView)
        Backend.waitFor { text(rows(list)[0], R.id.postTitle) == "转一篇通知" }
        assertEquals(newsTitle, text(rows(list)[0].findViewById(R.id.shareLayout), R.id.newsTitle))
    }
}
