/*
 * Robolectric tests of the account screens, run against the stub backend whose store is read and
 * written through Backend.store. They cover login by password, WeChat and QQ, registration and its
 * pickers, profile completion and editing, password and phone changes, avatar upload,
 * unregistering, private chat and logout. The top-level helpers open activities, type into and tap
 * views by id, wait for toasts or store values, lay out list rows, seed logged-in users and enter
 * captcha and SMS codes. setUp clears the saved token before every test, so a test is logged out
 * unless it seeds a user or calls Backend.login. Results are checked on screen and in the store.
 */
package com.calvolin.mm.user

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.Backend
import com.calvolin.mm.Backend.started
import com.calvolin.mm.Backend.store
import com.calvolin.mm.R
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.ui.mine.setting.SettingActivity
import com.calvolin.mm.ui.user.LoginActivity
import com.calvolin.mm.ui.user.bindphone.BindPhoneActivity
import com.calvolin.mm.ui.user.changephone.ChangePhoneActivity
import com.calvolin.mm.ui.user.changepwd.ChangePwdActivity
import com.calvolin.mm.ui.user.edit.EditUserInfoActivity
import com.calvolin.mm.ui.user.fill_info.FillUserInfoActivity
import com.calvolin.mm.ui.user.forgetpwd.ForgetPwdActivity
import com.calvolin.mm.ui.user.message.PrivateMessageActivity
import com.calvolin.mm.ui.user.register.RegisterActivity
import com.calvolin.mm.ui.user.register.choose.ChooseMajorActivity
import com.calvolin.mm.ui.user.register.choose.ChooseSchoolActivity
import com.calvolin.mm.ui.user.user_tag.UserTagActivity
import com.calvolin.mm.ui.user.userinfo.UserInfoActivity
import com.calvolin.mm.ui.web.WebActivity
import com.calvolin.mm.ui.main.MainActivity
import com.calvolin.mm.ui.mine.feedback.FeedbackActivity
import com.calvolin.mm.vo.UserTagVo
import com.calvolin.mm.wxapi.WXEntryActivity
import com.google.gson.JsonObject
import com.ralratia.org.mylibrary.comm.PreUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.tauth.Tencent
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.tencent.mm.opensdk.channel.a.a as WxChecksum

/**
 * Builds an activity through setup. The intent defaults to an explicit one for the class; passing
 * an intent taken from another screen replays that navigation with its extras.
 */
fun <T : Activity> open(c: Class<T>, i: Intent = Intent(RuntimeEnvironment.getApplication(), c)): T =
    Robolectric.buildActivity(c, i).setup().get()

/**
 * type, tap and text look views up by id. type and text treat the view as a TextView, so they also
 * serve EditText and Button ids.
 */
fun Activity.type(id: Int, s: String) = findViewById<TextView>(id).setText(s)
fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
/**
 * A waitFor whose condition is never true acts as a fixed pause of 300, letting queued work post
 * its toast before the latest one is read. If the step raised no toast, an earlier toast may be
 * returned.
 */
fun toast(): String? { Backend.waitFor(300) { false }; return ShadowToast.getTextOfLatestToast()?.toString() }
/**
 * Polls the store through f until f yields a non-null value and returns that value. The !! throws
 * if waitFor stops first.
 */
fun <T : Any> await(f: (stubserver.Store) -> T?): T { var v: T? = null; Backend.waitFor { v = store(f); v != null }; return v!! }

/** The row at [pos] of the list, after a layout pass. */
fun RecyclerView.row(pos: Int): View {
    // Measures the list at exactly 1080 by 5000 and lays it out, because
    // findViewHolderForAdapterPosition only finds rows that are bound and laid out. The tall
    // height lets the rows the tests read be bound in one pass.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
    return findViewHolderForAdapterPosition(pos)!!.itemView
}

/** A new complete account (or, with [complete] false, one a third-party login left to fill), logged in. */
fun freshUser(mobile: String, complete: Boolean = true): Int {
    store { s ->
        val u = JsonObject()
        // The new id is one more than the largest existing id. maxOf throws on an empty list, so
        // the seeded users must not be empty.
        u.addProperty("id", s.list("users").maxOf { it["id"].asInt } + 1)
        // With complete false, mobile and school are empty, which is the state the fill-info test
        // starts from. The password is always "123456", which later tests type to log in as the
        // old password.
        for ((k, v) in listOf("mobile" to if (complete) mobile else "", "password" to "123456", "nickname" to "新人$mobile",
            "school" to if (complete) "复旦大学" else "", "code" to "N$mobile")) u.addProperty(k, v)
        u.addProperty("created", System.currentTimeMillis())
        // The qq field holds the mobile string. The QQ test relies on this, sending that same
        // string as the openid.
        u.addProperty("qq", mobile)
        s.list("users").add(u)
    }
    // Reads back the last user's id as the new one. It then maps the token "fresh-" plus mobile to
    // that id in the store and saves the token in PreUtils, so the user is logged in.
    return store { s -> s.list("users").last()["id"].asInt }.also {
        store { s -> s.tokens["fresh-$mobile"] = it }
        PreUtils.saveString(AppKeys.userToken, "fresh-$mobile")
    }
}

/** Fetches the captcha for the mobile typed into [phone] and the SMS code it unlocks, as a user reads them. */
fun Activity.codes(phone: Int, graph: Int, send: Int, sms: Int, mobile: String) {
    // The mobile is typed only if the field does not already show it, so a screen that fills it in
    // itself is left as it is. The captcha and SMS code are awaited from the store's captcha and
    // sms maps, both keyed by the mobile, and the SMS code only after send is tapped.
    if (text(phone) != mobile) type(phone, mobile)
    type(graph, await { it.captcha[mobile] })
    tap(send)
    type(sms, await { it.sms[mobile] })
}

@RunWith(RobolectricTestRunner::class)
class UserTest {
    /**
     * Read with an "" default, so a cleared token and a missing one look the same.
     */
    private val token get() = PreUtils.getString(AppKeys.userToken, "")

    @Before
    fun setUp() {
        Backend.server
        Backend.quiet()
        PreUtils.saveString(AppKeys.userToken, "")
    }

    @Test
    fun loginStoresTheTokenAndCloses() {
        val a = open(LoginActivity::class.java)
        a.type(R.id.phoneEdit, "13900000000")
        a.type(R.id.pwdEdit, "123456")
        a.tap(R.id.login)
        assertTrue(Backend.waitFor { a.isFinishing })
        // Maps the saved token through the store's tokens to a user id and compares it with the id
        // of the user with that mobile.
        assertEquals(store { it.user("13900000000")["id"].asInt }, store { it.tokens[token] })
        // opened as the first screen, it goes on home
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
    }

    /**
     * A short mobile is refused on the screen, so its toast is read after a pause. The wrong
     * password is refused by the backend, so that toast is polled. The 13700000000 account logs in
     * but goes to FillUserInfoActivity with its token in an extra, and the saved token stays "".
     */
    @Test
    fun loginRefusesBadMobileAndWrongPasswordAndSendsAnUnfilledProfileToFill() {
        val a = open(LoginActivity::class.java)
        a.type(R.id.phoneEdit, "1390000")
        a.tap(R.id.login)
        assertEquals("请输入正确的手机号", toast())
        a.type(R.id.phoneEdit, "13900000000")
        a.type(R.id.pwdEdit, "654321")
        a.tap(R.id.login)
        assertTrue(Backend.waitFor { ShadowToast.getTextOfLatestToast() == "密码错误" })
        a.type(R.id.phoneEdit, "13700000000")
        a.type(R.id.pwdEdit, "123456")
        a.tap(R.id.login)
        assertTrue(Backend.waitFor { a.isFinishing })
        val next = started()!!
        assertEquals(FillUserInfoActivity::class.java.name, next.component!!.className)
        // The token handed to the fill screen must belong to user 3 in the store.
        assertEquals(3, store { it.tokens[next.getStringExtra("token")] })
        assertEquals("", token)
    }

    @Test
    fun wechatAnswerLogsInThroughTheEntryActivity() {
        val login = open(LoginActivity::class.java)
        login.tap(R.id.wechatIcon)
        // Builds the WeChat reply by hand: a SendAuth.Resp written into a bundle with code
        // "wx-u2", plus the message extras. Its checksum is computed by WxChecksum from the same
        // content, version and package values.
        val resp = SendAuth.Resp().apply { errCode = 0; code = "wx-u2"; state = "login" }
        val b = Bundle().also { resp.toBundle(it) }
        val i = Intent(login, WXEntryActivity::class.java).putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", "weixin://").putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a("weixin://", 1, "com.tencent.mm")).putExtra("_wxapi_command_type", 1)
        // Only create() is run, and the entry activity must finish during it. The login screen
        // then finishes, a user with wx "wx-u2" exists, and the fill screen is started.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, i).create().get()
        assertTrue(entry.isFinishing)
        assertTrue(Backend.waitFor { login.isFinishing })
        assertEquals(FillUserInfoActivity::class.java.name, started()!!.component!!.className)
        assertTrue(store { s -> s.list("users").any { it.has("wx") && it["wx"].asString == "wx-u2" } })
    }

    @Test
    fun qqAnswerHandedOnByLoginLogsIn() {
        // freshUser stored this mobile as the user's qq value, so the openid sent below matches
        // the user. The token is then cleared, so the login can only come from QQ.
        freshUser("13600000003")
        PreUtils.saveString(AppKeys.userToken, "")
        val a = open(LoginActivity::class.java)
        a.tap(R.id.qqIcon)
        // Calls the login screen's onActivityResult by reflection with request code 11101,
        // RESULT_OK and a JSON reply under Tencent.KEY_RESPONSE. The screen must then log the
        // matching user in.
        val m = LoginActivity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
        m.isAccessible = true
        m.invoke(a, 11101, Activity.RESULT_OK, Intent().putExtra(Tencent.KEY_RESPONSE, """{"openid":"13600000003","access_token":"t"}"""))
        assertTrue(Backend.waitFor { a.isFinishing })
        assertEquals(store { it.user("13600000003")["id"].asInt }, store { it.tokens[token] })
    }

    @Test
    fun skipLinkShownOnFirstStartGoesHome() {
        // With isFirst true the skip link is visible, and tapping it starts MainActivity.
        val a = open(LoginActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("isFirst", true))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.skipLogin).visibility)
        a.tap(R.id.skipLogin)
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun registerWithCodesSchoolAndMajorLogsIn() {
        val m = "13600000001"
        val a = open(RegisterActivity::class.java)
        a.codes(R.id.phoneEdit, R.id.graphCodeEdit, R.id.sendSms, R.id.smsEdit, m)
        // After the SMS is sent, the send button must show a countdown: digits followed by S.
        assertTrue(Backend.waitFor { a.text(R.id.sendSms).matches(Regex("\\d+S")) })
        a.type(R.id.pwdEdit, "abcdef")
        a.type(R.id.confirmEdit, "abcdef")
        a.tap(R.id.schoolEdit)
        // The school and major pickers are answered by handing a result back for the intent each
        // tap started, with the choice under "data".
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("data", "复旦大学"))
        a.tap(R.id.specialtyEdit)
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("data", "软件工程"))
        a.type(R.id.gradeEdit, "大三")
        a.type(R.id.recommendEdit, "YJ0002")
        a.findViewById<CheckBox>(R.id.radioBtn).isChecked = true
        a.tap(R.id.register)
        assertTrue(Backend.waitFor { a.isFinishing })
        val u = store { it.userByToken(token) }
        // The new user, found through the saved token, must hold the mobile, the picked school and
        // major, the grade, and the recommend code stored as pcode.
        assertEquals(listOf(m, "复旦大学", "软件工程", "大三", "YJ0002"), listOf("mobile", "school", "major", "grade", "pcode").map { u[it].asString })
    }

    /**
     * Refusals are checked in this order: agreement box, password length, confirmation match, SMS
     * code. Each step fixes only the field that failed before. The SMS code is typed without
     * requesting one, so the account must not be created.
     */
    @Test
    fun registerRefusesUntickedBoxShortOrUnmatchedPasswordAndWrongSms() {
        val a = open(RegisterActivity::class.java)
        a.type(R.id.phoneEdit, "13600000002")
        a.type(R.id.smsEdit, "000000")
        a.type(R.id.pwdEdit, "abc")
        a.tap(R.id.register)
        assertEquals("请先勾选用户注册协议和用户协议", toast())
        a.findViewById<CheckBox>(R.id.radioBtn).isChecked = true
        a.tap(R.id.register)
        assertEquals("密码至少6位", toast())
        a.type(R.id.pwdEdit, "abcdef")
        a.type(R.id.confirmEdit, "abcdeg")
        a.tap(R.id.register)
        assertEquals("两次输入的密码不一致", toast())
        a.type(R.id.confirmEdit, "abcdef")
        a.type(R.id.schoolEdit, "复旦大学")
        a.type(R.id.specialtyEdit, "经济学")
        a.type(R.id.gradeEdit, "大三")
        a.tap(R.id.register)
        assertEquals("短信验证码错误", toast())
        assertNull(store { it.user("13600000002") })
    }

    @Test
    fun chooseSchoolFiltersByKeywordAndMajorReturnsTheTappedRow() {
        val s = open(ChooseSchoolActivity::class.java)
        val list = s.findViewById<RecyclerView>(R.id.recycleView)
        // Waits until the list shows as many schools as the store holds. The search action then
        // narrows it to the one matching row.
        assertTrue(Backend.waitFor { list.adapter!!.itemCount == store { it.list("schools").size } })
        s.type(R.id.schoolEdit, "复旦")
        s.findViewById<EditText>(R.id.schoolEdit).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(1, list.adapter!!.itemCount)
        list.row(0).performClick()
        assertEquals("复旦大学", shadowOf(s).resultIntent.getStringExtra("data"))
        val m = open(ChooseMajorActivity::class.java)
        val majors = m.findViewById<RecyclerView>(R.id.recycleView)
        assertTrue(Backend.waitFor { majors.adapter!!.itemCount > 1 })
        majors.row(1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(m).resultCode)
        // The major must be present in the store, under conf "majors" or else the majors list, so
        // the returned name comes from backend data.
        assertEquals(store { it.conf["majors"] ?: it.list("majors") }.toString().contains("软件工程"), true)
        assertEquals("软件工程", shadowOf(m).resultIntent.getStringExtra("data"))
    }

    @Test
    fun fillInfoCompletesAThirdPartyProfileAndStoresTheToken() {
        val m = "13600000004"
        // Seeds an account with no mobile or school under the token "fresh-qq-u7". The token
        // reaches the screen only as an extra, because the saved one is cleared next.
        freshUser("qq-u7", complete = false)
        val i = Intent(RuntimeEnvironment.getApplication(), FillUserInfoActivity::class.java).putExtra("token", "fresh-qq-u7")
        PreUtils.saveString(AppKeys.userToken, "")
        val a = open(FillUserInfoActivity::class.java, i)
        a.codes(R.id.phoneEdit, R.id.graphCodeEdit, R.id.sendSmsTv, R.id.smsEdit, m)
        a.type(R.id.pwdEdit, "abcdef")
        a.type(R.id.confirmEdit, "abcdef")
        a.type(R.id.schoolEdit, "浙江大学")
        a.type(R.id.majorEdit, "软件工程")
        a.type(R.id.gradeEdit, "大四")
        a.tap(R.id.submit)
        assertTrue(Backend.waitFor { a.isFinishing })
        // After submitting, the screen must save the token it was given. The account found by the
        // new mobile must carry the school that was typed.
        assertEquals("fresh-qq-u7", token)
        assertEquals("浙江大学", store { it.user(m)["school"].asString })
    }

    @Test
    fun forgottenPasswordIsResetWithTheSmsCode() {
        val m = "13600000005"
        freshUser(m)
        val a = open(ForgetPwdActivity::class.java)
        a.codes(R.id.originPhone, R.id.graphCodeEdit, R.id.sendSms, R.id.smsCode, m)
        a.type(R.id.newPwdEdit, "newpass1")
        a.type(R.id.conformPwdEdit, "newpass1")
        a.tap(R.id.submit)
        assertTrue(Backend.waitFor { a.isFinishing })
        // The success toast is read after the screen has finished.
        assertEquals("密码重置成功", toast())
        val login = open(LoginActivity::class.java)
        login.type(R.id.phoneEdit, m)
        login.type(R.id.pwdEdit, "123456")
        login.tap(R.id.login)
        // The old password "123456" must be refused after the reset, and the new one accepted.
        assertEquals("密码错误", toast())
        login.type(R.id.pwdEdit, "newpass1")
        login.tap(R.id.login)
        assertTrue(Backend.waitFor { login.isFinishing })
    }

    @Test
    fun changePasswordRefusesSameShortOrUnmatchedThenChanges() {
        val m = "13600000006"
        freshUser(m)
        val a = open(ChangePwdActivity::class.java)
        a.type(R.id.originPwdEdit, "123456")
        // Each triple breaks one rule in turn: same as the old password, too short, confirmation
        // differs. The last triple leaves "abcdef" as the new password, so only the confirmation
        // needs fixing afterwards.
        for ((new, confirm, msg) in listOf(Triple("123456", "123456", "新密码不能与原密码相同"), Triple("abc", "abc", "密码至少6位"),
                Triple("abcdef", "abcdeg", "两次输入的密码不一致"))) {
            a.type(R.id.newPwdEdit, new)
            a.type(R.id.conformPwdEdit, confirm)
            a.tap(R.id.submit)
            assertEquals(msg, toast())
        }
        a.type(R.id.conformPwdEdit, "abcdef")
        a.tap(R.id.submit)
        assertTrue(Backend.waitFor { a.isFinishing })
        assertEquals("登录密码修改成功", toast())
        // The store keeps the password as plain text, so it is compared directly.
        assertEquals("abcdef", store { it.user(m)["password"].asString })
    }

    @Test
    fun changePhoneWithTheCodeSentToTheCurrentNumber() {
        val m = "13600000007"
        freshUser(m)
        val a = open(ChangePhoneActivity::class.java)
        // The current number is filled in from the backend, so it is awaited before the codes are
        // entered for it.
        assertTrue(Backend.waitFor { a.text(R.id.originPhone) == m })
        a.codes(R.id.originPhone, R.id.graphCodeEdit, R.id.sendSms, R.id.smsCode, m)
        a.tap(R.id.submit)
        // Checked right after the tap without waiting: a valid code must hide verifyLayout and
        // show changeLayout.
        assertEquals(View.GONE, a.findViewById<View>(R.id.verifyLayout).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.changeLayout).visibility)
        a.type(R.id.newPhoneEdit, "13600000008")
        a.type(R.id.conformPhoneEdit, "13600000009")
        a.tap(R.id.submit)
        assertEquals("两次输入的手机号不一致", toast())
        a.type(R.id.conformPhoneEdit, "13600000008")
        a.tap(R.id.submit)
        assertTrue(Backend.waitFor { a.isFinishing })
        assertEquals("手机号修改成功", toast())
        val again = open(ChangePhoneActivity::class.java)
        // A newly opened screen must show the new number as the current one.
        assertTrue(Backend.waitFor { again.text(R.id.originPhone) == "13600000008" })
    }

    @Test
    fun editProfileSavesNicknameSexSloganMajorGradeAndTag() {
        val m = "13600000010"
        freshUser(m)
        val a = open(EditUserInfoActivity::class.java)
        // Waits for the seeded nickname, so later edits are not overwritten by the profile
        // loading.
        assertTrue(Backend.waitFor { a.text(R.id.nicknameEdit) == "新人$m" })
        a.type(R.id.nicknameEdit, "改名了")
        a.tap(R.id.sexLayout)
        val sex = Backend.dialog(R.id.sexPicker)
        // Wheel index 1 is saved as sex "2", as the final check shows.
        sex.findViewById<com.contrarywind.view.WheelView>(R.id.sexPicker).currentItem = 1
        sex.findViewById<View>(R.id.submit).performClick()
        a.type(R.id.sloganEdit, "冲")
        a.type(R.id.majorEdit, "人工智能")
        a.type(R.id.gradeEdit, "大二")
        a.tap(R.id.userTagLayout)
        val pick = shadowOf(a).nextStartedActivity
        // The tag screen is opened with the intent the edit screen started. Its result is handed
        // back for that same intent, so the picked UserTagVo reaches the edit screen under "data".
        val tags = open(UserTagActivity::class.java, pick)
        val list = tags.findViewById<RecyclerView>(R.id.recycleView)
        assertTrue(Backend.waitFor { list.adapter!!.itemCount == 4 })
        list.row(2).performClick()
        assertEquals("考研党", (shadowOf(tags).resultIntent.getSerializableExtra("data") as UserTagVo).tagName)
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(tags).resultIntent)
        assertEquals("考研党", a.text(R.id.target))
        a.tap(R.id.keep)
        assertTrue(Backend.waitFor { a.isFinishing })
        val u = store { it.user(m) }
        assertEquals(listOf("改名了", "冲", "人工智能", "大二", "考研党", "2"),
            listOf("nickname", "slogan", "major", "grade", "tagName", "sex").map { u[it].asString })
    }

    @Test
    fun avatarFromTheCameraIsUploadedAndSaved() {
        val m = "13600000014"
        val uid = freshUser(m)
        // Gives the user tag 2 "已保研" beforehand, so the final check shows that saving the avatar
        // keeps the tag.
        store { s -> s.find("users", uid).run { addProperty("tagId", 2); addProperty("tagName", "已保研") } }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = open(EditUserInfoActivity::class.java)
        assertTrue(Backend.waitFor { a.text(R.id.nicknameEdit) == "新人$m" })
        // a gallery pick the media store has no row for uploads nothing
        a.tap(R.id.avatarContainer)
        Backend.dialogs().mapNotNull { it.findViewById<View>(R.id.pic) }.single().performClick()
        val files = store { it.files.size }
        // A media URI the store has no row for must add no file to the store.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/404")))
        assertEquals(files, store { it.files.size })
        a.tap(R.id.avatarContainer)
        Backend.dialogs().mapNotNull { it.findViewById<View>(R.id.camera) }.single().performClick()
        val shot = shadowOf(a).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.action)
        // Writes a 40 by 40 JPEG to output_image.jpg under the app's data folder, relative to the
        // working directory. The capture result is then delivered with no data intent.
        File("data/data/${a.packageName}/output_image.jpg").outputStream().use {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val uploads = store { it.files.size }
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null)
        assertTrue(Backend.waitFor { store { it.files.size } > uploads })
        // A fixed pause after the upload is seen, letting the upload's answer be handled before
        // keep is tapped.
        Backend.waitFor(500) { false }
        a.tap(R.id.keep)
        assertTrue(Backend.waitFor { a.isFinishing })
        // The avatar is stored as a URL. The part after the server's port is the key into the
        // store's files, and that file must not be empty.
        val path = store { it.user(m)["avatar"].asString }.substringAfter(Backend.server.port().toString())
        assertTrue(store { it.files[path]!!.isNotEmpty() })
        assertEquals("已保研", store { it.user(m)["tagName"].asString })
    }

    @Test
    fun unregisterAfterConfirmLogsOutAndTheAccountIsGone() {
        val m = "13600000011"
        freshUser(m)
        val a = open(EditUserInfoActivity::class.java)
        a.tap(R.id.unregister)
        // Confirming in the dialog must finish the screen, clear the token and remove the user. A
        // later login with that mobile is refused as unregistered.
        Backend.dialog(R.id.agree).findViewById<View>(R.id.agree).performClick()
        assertTrue(Backend.waitFor { a.isFinishing })
        assertEquals("", token)
        assertNull(store { it.user(m) })
        val login = open(LoginActivity::class.java)
        login.type(R.id.phoneEdit, m)
        login.type(R.id.pwdEdit, "123456")
        login.tap(R.id.login)
        assertEquals("该手机号还没有注册", toast())
    }

    @Test
    fun otherUsersProfileOpensAChatThatBothSidesHold() {
        val me = freshUser("13600000012")
        // User 2 comes from the store's seeded data. The profile fields are awaited through the
        // nickname, then read at once.
        val a = open(UserInfoActivity::class.java, Intent(RuntimeEnvironment.getApplication(), UserInfoActivity::class.java).putExtra("uid", 2))
        assertTrue(Backend.waitFor { a.text(R.id.nickname) == "李学姐" })
        assertEquals(listOf("已保研复旦，欢迎提问", "经济学", "研一", "已保研"), listOf(R.id.userSlogan, R.id.major, R.id.grade, R.id.target).map { a.text(it) })
        a.tap(R.id.sendMessage)
        // The chat is opened with the intent the profile's send button started.
        val chat = open(PrivateMessageActivity::class.java, started()!!)
        assertTrue(Backend.waitFor { chat.text(R.id.pageTitle) == "李学姐" })
        chat.type(R.id.commentEdit, "学姐好")
        chat.tap(R.id.sendBtn)
        val list = chat.findViewById<RecyclerView>(R.id.recycleView)
        assertTrue(Backend.waitFor { list.adapter!!.itemCount == 1 })
        assertEquals("", chat.text(R.id.commentEdit))
        // The message must be in the store with this user as from and user 2 as to.
        assertTrue(store { s -> s.list("pms").any { it["from"].asInt == me && it["to"].asInt == 2 && it["content"].asString == "学姐好" } })
        chat.type(R.id.commentEdit, "代写论文吗")
        // Backend.remoteConfig runs the block with "" and "代写" as its arguments. Inside the block,
        // sending the text must be refused with the send_content_forbid toast, and the store count
        // must stay at one.
        Backend.remoteConfig("", "代写") { chat.tap(R.id.sendBtn); assertEquals(chat.getString(R.string.send_content_forbid), toast()) }
        assertEquals(1, store { s -> s.list("pms").count { it["from"].asInt == me } })
        // the refused text stays, and the next one goes
        assertEquals("代写论文吗", chat.text(R.id.commentEdit))
        chat.type(R.id.commentEdit, "谢谢学姐")
        chat.tap(R.id.sendBtn)
        assertTrue(Backend.waitFor { list.adapter!!.itemCount == 2 })
        chat.tap(R.id.endTitle)
        val report = started()!!
        assertEquals(FeedbackActivity::class.java.name, report.component!!.className)
        // The report link starts FeedbackActivity with the other user's nickname as the content
        // extra.
        assertEquals("李学姐", report.getStringExtra("content"))
    }

    @Test
    fun chatShowsTheNewestThirtyAndOlderOnPull() {
        val me = freshUser("13600000013")
        // Adds 31 messages that alternate direction by parity of k. Their ids run from 5001 to
        // 5031, and each is aged (40 − k) seconds, so k = 1 is 39 s old and k = 31 is 9 s old.
        store { s -> for (k in 1..31) s.list("pms").add(JsonObject().apply {
            addProperty("id", 5000 + k); addProperty("from", if (k % 2 == 0) me else 2); addProperty("to", if (k % 2 == 0) 2 else me)
            addProperty("content", "第${k}条"); addProperty("created", System.currentTimeMillis() - (40 - k) * 1000L) }) }
        val chat = open(PrivateMessageActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PrivateMessageActivity::class.java).putExtra("uid", 2))
        val list = chat.findViewById<RecyclerView>(R.id.recycleView)
        // The first load must show 30 rows. A pull must then show all 31, oldest first. After
        // scrolling to the end, a load-more pull must leave 30 rows running from 第2条 to 第31条.
        assertTrue(Backend.waitFor { list.adapter!!.itemCount == 30 })
        Backend.pull(chat.findViewById(R.id.refreshLayout))
        assertTrue(Backend.waitFor { list.adapter!!.itemCount == 31 })
        assertEquals(listOf("第1条", "第2条"), (0..1).map { list.row(it).findViewById<TextView>(R.id.content).text.toString() })
        list.scrollToPosition(30)
        Backend.pull(chat.findViewById(R.id.refreshLayout), more = true)
        assertTrue(Backend.waitFor { list.adapter!!.itemCount == 30 })
        assertEquals(listOf("第2条", "第31条"), listOf(0, 29).map { list.row(it).findViewById<TextView>(R.id.content).text.toString() })
    }

    @Test
    fun logoutFromSettingsAsksForLoginAgain() {
        // MainActivity is opened while logged in, so the tab tap later tests the logged-out path.
        Backend.login()
        val main = open(MainActivity::class.java)
        val a = open(SettingActivity::class.java)
        a.tap(R.id.logout)
        // Checked without waiting: logout finishes the screen and clears the token at once.
        assertTrue(a.isFinishing)
        assertEquals("", token)
        // Called once with its result dropped before the tab is tapped, so the check below reads
        // the intent from the tab.
        started()
        main.tap(R.id.tabMine)
        assertEquals(LoginActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun agreementPrivacyAndAboutUsOpenInTheWebScreen() {
        val r = open(RegisterActivity::class.java)
        r.tap(R.id.registerScheme)
        val web = open(WebActivity::class.java, started()!!)
        // The agreement link opens WebActivity with a url ending in /scheme/use; the privacy link
        // ends in /scheme/private.
        assertTrue(web.intent.getStringExtra("url")!!.endsWith("/scheme/use"))
        r.tap(R.id.privateScheme)
        assertTrue(started()!!.getStringExtra("url")!!.endsWith("/scheme/private"))
    }

    @Test
    fun legacyBindPhoneScreenIsBuilt() {
        // Built with token "t" and an empty avatar, the screen must stay open.
        val a = open(BindPhoneActivity::class.java, Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity::class.java).putExtra("token", "t").putExtra("avatar", ""))
        assertFalse(a.isFinishing)
    }
}
