/*
 * Turns a request for a screen into an explicit Intent for one activity, adds the extras that
 * activity reads, and starts it. Guarded launchers call needLogin, which asks AppUtils.isLogin,
 * opens LoginActivity when it is false and makes the caller return before its own Intent is built.
 * The type-based detail function only dispatches to the id-based launchers, so the login check
 * runs inside whichever launcher it picks. Extra keys are plain string literals that must match
 * what each receiving activity reads, so renaming a key on one side breaks the other.
 */
package com.calvolin.mm.utils

import android.content.Intent
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.ui.GuideActivity
import com.calvolin.mm.ui.calendar.CalendarActivity
import com.calvolin.mm.ui.detail.NewsDetailActivity
import com.calvolin.mm.ui.home.ability.AbilityActivity
import com.calvolin.mm.ui.home.ability.detail.AbilityDetailActivity
import com.calvolin.mm.ui.home.consult.ConsultActivity
import com.calvolin.mm.ui.home.dry.DryActivity
import com.calvolin.mm.ui.home.dry.detail.DryDetailActivity
import com.calvolin.mm.ui.home.experience.ExperienceActivity
import com.calvolin.mm.ui.home.experience.detail.ExperienceDetailActivity
import com.calvolin.mm.ui.home.lecture.LectureActivity
import com.calvolin.mm.ui.home.lecture.detail.LectureDetailActivity
import com.calvolin.mm.ui.home.material.MaterialActivity
import com.calvolin.mm.ui.home.material.detail.MaterialDetailActivity
import com.calvolin.mm.ui.home.news.NewsActivity
import com.calvolin.mm.ui.home.news.detail.DetailActivity
import com.calvolin.mm.ui.home.notification.NotificationLabelActivity
import com.calvolin.mm.ui.main.MainActivity
import com.calvolin.mm.ui.mine.aboutapp.AboutAppActivity
import com.calvolin.mm.ui.mine.badge.BadgeActivity
import com.calvolin.mm.ui.mine.customer.CustomerActivity
import com.calvolin.mm.ui.mine.energy.EnergyActivity
import com.calvolin.mm.ui.mine.favorite.FavoriteActivity
import com.calvolin.mm.ui.mine.feedback.FeedbackActivity
import com.calvolin.mm.ui.mine.history.HistoryActivity
import com.calvolin.mm.ui.mine.invite.InviteActivity
import com.calvolin.mm.ui.mine.message.MessageActivity
import com.calvolin.mm.ui.mine.message.detail.MessageDetailActivity
import com.calvolin.mm.ui.mine.post.PostActivity
import com.calvolin.mm.ui.mine.reply.ReplyActivity
import com.calvolin.mm.ui.mine.setting.SettingActivity
import com.calvolin.mm.ui.school.detail.SchoolDetailActivity
import com.calvolin.mm.ui.search.SearchActivity
import com.calvolin.mm.ui.service.detail.ServiceDetailActivity
import com.calvolin.mm.ui.topic.TopicActivity
import com.calvolin.mm.ui.tribune.create.CreatePostActivity
import com.calvolin.mm.ui.tribune.detail.PostDetailActivity
import com.calvolin.mm.ui.tribune.vote.CreateVoteActivity
import com.calvolin.mm.ui.user.LoginActivity
import com.calvolin.mm.ui.user.changephone.ChangePhoneActivity
import com.calvolin.mm.ui.user.changepwd.ChangePwdActivity
import com.calvolin.mm.ui.user.edit.EditUserInfoActivity
import com.calvolin.mm.ui.user.fill_info.FillUserInfoActivity
import com.calvolin.mm.ui.user.forgetpwd.ForgetPwdActivity
import com.calvolin.mm.ui.user.message.PrivateMessageActivity
import com.calvolin.mm.ui.user.register.RegisterActivity
import com.calvolin.mm.ui.user.userinfo.UserInfoActivity
import com.calvolin.mm.ui.web.WebActivity
import com.calvolin.mm.vo.AdapterItemVo
import com.ralratia.org.mylibrary.manager.ActivityManager

/**
 * Navigation helpers. Every screen is started from the activity currently on top of
 * ActivityManager's stack, and most entry points call needLogin first, so a logged-out user is
 * sent to the login screen instead of the requested one.
 */
object Jumper {

    /**
     * Like guide, newsDetail, login, fillInfo, register, forgetPwd and web, this has no needLogin
     * guard, so it works while logged out. with makes the top activity the receiver, so this is
     * both the Intent's Context and the activity that calls startActivity.
     */
    fun home() = with(ActivityManager.getManager().top) {
        // No flags are added, so how MainActivity joins the back stack is left to its manifest
        // launch mode.
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }

    fun guide() = with(ActivityManager.getManager().top) {
        val intent = Intent(this, GuideActivity::class.java)
        startActivity(intent)
    }

    fun notifyLabels() {
        // Returning here after needLogin is what keeps the target closed; the login screen has
        // already been started by then.
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, NotificationLabelActivity::class.java)
            startActivity(intent)
        }
    }

    fun news() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, NewsActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Overload of news(); the only difference is the "ntid" extra. When news() is used, the
     * receiver finds no such extra and gets whatever default it passes to getIntExtra.
     */
    fun news(notifyId: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, NewsActivity::class.java).apply {
                putExtra("ntid", notifyId)
            }
            startActivity(intent)
        }
    }

    /**
     * Unguarded and without any id extra, unlike detail(informationId), which opens DetailActivity
     * with an "id".
     */
    fun newsDetail() = with(ActivityManager.getManager().top) {
        val intent = Intent(this, NewsDetailActivity::class.java)
        startActivity(intent)
    }

    fun experience() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, ExperienceActivity::class.java)
            startActivity(intent)
        }
    }

    fun experienceDetail(id: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, ExperienceDetailActivity::class.java).apply {
                // "id" is the key shared by most detail launchers here (dry, material, lecture,
                // service, post, message, ability, information). Each receiving activity must read
                // that same key.
                putExtra("id", id)
            }
            startActivity(intent)
        }
    }

    fun dryInfo() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, DryActivity::class.java)
            startActivity(intent)
        }
    }

    fun dryDetail(dryId: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, DryDetailActivity::class.java).apply {
                putExtra("id", dryId)
            }
            startActivity(intent)
        }
    }

    fun lecture() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, LectureActivity::class.java)
            startActivity(intent)
        }
    }

    fun material() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, MaterialActivity::class.java)
            startActivity(intent)
        }
    }

    fun materialDetail(id: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, MaterialDetailActivity::class.java).apply {
                putExtra("id", id)
            }
            startActivity(intent)
        }
    }

    fun lectureDetail(lectureId: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, LectureDetailActivity::class.java).apply {
                putExtra("id", lectureId)
            }
            startActivity(intent)
        }
    }

    /**
     * type is forwarded unchanged as the "type" extra. No range check is done here, so any
     * validation belongs to SearchActivity.
     */
    fun search(type: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, SearchActivity::class.java).apply {
                putExtra("type", type)
            }
            startActivity(intent)
        }
    }

    fun ability() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, AbilityActivity::class.java)
            startActivity(intent)
        }
    }

    fun consult() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, ConsultActivity::class.java)
            startActivity(intent)
        }
    }

    fun schoolDetail(id: Int, name: String) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, SchoolDetailActivity::class.java).apply {
                putExtra("id", id)
                // name travels with the id. detail(type, ...) fills it from its title argument for
                // School items, e.g. rid 7 and title "X" give id 7 and name "X".
                putExtra("name", name)
            }
            startActivity(intent)
        }
    }

    /**
     * login() has no needLogin guard because needLogin itself calls login(); guarding it
     * would recurse without end while logged out. register, fillInfo and forgetPwd are likewise
     * left open to logged-out users.
     */
    fun login() {
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Unguarded, so it can run before AppUtils.isLogin turns true. The token reaches the next
     * screen only through this "token" extra.
     */
    fun fillInfo(token: String) {
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, FillUserInfoActivity::class.java).apply {
                putExtra("token", token)
            }
            startActivity(intent)
        }
    }

    /**
     * Left open because a logged-out user is the one who registers. A guard here would redirect to
     * login instead.
     */
    fun register() {
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        }
    }

    /** Opens the login screen and returns true when the user is not logged in. */
    fun needLogin() = if (!AppUtils.isLogin()) {
        // Login is started before true is returned. Each guarded caller depends on returning right
        // after a true result, otherwise both LoginActivity and the target would open.
        login()
        true
    } else false

    fun changePhone() {
        // Account-changing screens (phone, password, profile) sit behind the same guard as content
        // screens.
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, ChangePhoneActivity::class.java)
            startActivity(intent)
        }
    }

    fun changeLoginPwd() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, ChangePwdActivity::class.java)
            startActivity(intent)
        }
    }

    fun editUserInfo() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, EditUserInfoActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * "uid" identifies the profile to show. privateMessage uses the same key for the conversation
     * partner.
     */
    fun userInfo(uid: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, UserInfoActivity::class.java).apply {
                putExtra("uid", uid)
            }
            startActivity(intent)
        }
    }

    fun privateMessage(uid: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, PrivateMessageActivity::class.java).apply {
                putExtra("uid", uid)
            }
            startActivity(intent)
        }
    }

    fun calendar() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, CalendarActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Starts the same CalendarActivity as calendar() with no extra, so the receiving screen cannot
     * tell which of the two opened it.
     */
    fun signIn() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, CalendarActivity::class.java)
            startActivity(intent)
        }
    }

    fun setting() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, SettingActivity::class.java)
            startActivity(intent)
        }
    }

    fun serviceDetail(serviceId: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, ServiceDetailActivity::class.java).apply {
                putExtra("id", serviceId)
            }
            startActivity(intent)
        }
    }

    fun createVote() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, CreateVoteActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Opens CreatePostActivity without the "data" extra. sharePost opens the same activity with
     * it, so an absent "data" is the only sign of a new post.
     */
    fun sendPost() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, CreatePostActivity::class.java)
            startActivity(intent)
        }
    }

    fun sharePost(data: AdapterItemVo) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, CreatePostActivity::class.java).apply {
                // The putExtra call compiles only if AdapterItemVo fits the Serializable or
                // Parcelable overload, so the object is passed through the Intent's extras bundle.
                putExtra("data", data)
            }
            startActivity(intent)
        }
    }

    fun postDetail(id: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, PostDetailActivity::class.java).apply {
                putExtra("id", id)
            }
            startActivity(intent)
        }
    }

    fun minePost() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, PostActivity::class.java)
            startActivity(intent)
        }
    }

    fun mineBadge() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, BadgeActivity::class.java)
            startActivity(intent)
        }
    }

    fun tribuneReply() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, ReplyActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Lists messages; messageDetail below opens one of them by its "id".
     */
    fun mineMessage() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, MessageActivity::class.java)
            startActivity(intent)
        }
    }

    fun messageDetail(messageId: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, MessageDetailActivity::class.java).apply {
                putExtra("id", messageId)
            }
            startActivity(intent)
        }
    }

    fun mineFavorite() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, FavoriteActivity::class.java)
            startActivity(intent)
        }
    }

    fun mineEnergy() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, EnergyActivity::class.java)
            startActivity(intent)
        }
    }

    fun inviteFriends() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, InviteActivity::class.java)
            startActivity(intent)
        }
    }

    fun feedback(content: String?) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, FeedbackActivity::class.java).apply {
                // content may be null. putExtra then stores a null String, and getStringExtra
                // returns null for it, just as it would with no extra at all.
                putExtra("content", content)
            }
            startActivity(intent)
        }
    }

    /**
     * Both arguments go into the Intent unchanged. The launcher adds no check on either value.
     */
    fun topic(topicId: Int, special: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, TopicActivity::class.java).apply {
                putExtra("topicId", topicId)
                // The key is spelled "sepcial" here, so TopicActivity must read exactly that
                // string to get the value.
                putExtra("sepcial", special)
            }
            startActivity(intent)
        }
    }

    fun lookHistory() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, HistoryActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * One-Int overload of detail. Kotlin resolves it by argument count, and detail(type, ...)
     * calls it for the News type.
     */
    fun detail(informationId: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, DetailActivity::class.java).apply {
                putExtra("id", informationId)
            }
            startActivity(intent)
        }
    }

    /**
     * Reached from detail(type, ...) only when atype is 1. Other atype values for the same Ability
     * type go to lectureDetail.
     */
    fun abilityDetail(abilityId: Int) {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, AbilityDetailActivity::class.java).apply {
                putExtra("id", abilityId)
            }
            startActivity(intent)
        }
    }

    fun customer() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, CustomerActivity::class.java)
            startActivity(intent)
        }
    }

    fun aboutApp() {
        if (needLogin()) return
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, AboutAppActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Unguarded, since the user who forgot a password cannot log in first.
     */
    fun forgetPwd() {
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, ForgetPwdActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * No needLogin call, so web and the three wrappers below open while logged out. The url is
     * passed on unchecked.
     */
    fun web(url: String) {
        with(ActivityManager.getManager().top) {
            val intent = Intent(this, WebActivity::class.java).apply {
                putExtra("url", url)
            }
            startActivity(intent)
        }
    }

    /**
     * Opens the AppKeys.useScheme address in WebActivity, through the same "url" extra as any
     * other web call.
     */
    fun registerScheme() = web(AppKeys.useScheme)

    /**
     * Same path as registerScheme, with AppKeys.privateScheme as the url.
     */
    fun privateScheme() = web(AppKeys.privateScheme)

    /**
     * Same path again, with AppKeys.aboutUs as the url.
     */
    fun aboutUs() = web(AppKeys.aboutUs)

    /** Opens the detail screen that matches the given content type. */
    fun detail(type: Int, atype: Int, rid: Int, title: String) {
        // The first matching branch wins. For example, type equal to NewsType.Dry.type with rid 42
        // calls dryDetail(42), which checks login and opens DryDetailActivity with "id" = 42. A
        // type matching no branch does nothing, not even the login prompt, because only the called
        // launchers check login.
        if (type == NewsType.News.type) {
            detail(rid)
        } else if (type == NewsType.Dry.type) {
            dryDetail(rid)
        } else if (type == NewsType.School.type) {
            // title is used only in this branch. Every other branch ignores it and atype.
            schoolDetail(rid, title)
        } else if (type == NewsType.Experience.type) {
            experienceDetail(rid)
        } else if (type == NewsType.Lecture.type) {
            lectureDetail(rid)
        } else if (type == NewsType.Material.type) {
            materialDetail(rid)
        } else if (type == NewsType.Tribune.type) {
            // Tribune items open PostDetailActivity, the same screen postDetail opens from
            // anywhere else.
            postDetail(rid)
        } else if (type == NewsType.Service.type) {
            serviceDetail(rid)
        } else if (type == NewsType.Ability.type) {
            // atype matters only for the Ability type. 1 selects AbilityDetailActivity, and every
            // other value, including 0 or negative numbers, falls through to lectureDetail with
            // the same rid.
            if (atype == 1) {
                abilityDetail(rid)
            } else {
                lectureDetail(rid)
            }

        }
    }
}
