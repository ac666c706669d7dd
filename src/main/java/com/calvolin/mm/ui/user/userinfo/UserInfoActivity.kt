/*
 * Shows one user's profile: it reads the target uid from the launching intent, asks
 * UserInfoPresenter to load that user, and fills the views when the presenter calls back through
 * render. initView creates mPresenter and sets uid, and loadData depends on both. The send-message
 * row opens a private chat with the same uid.
 */
package com.calvolin.mm.ui.user.userinfo

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper

class UserInfoActivity : BaseBackAc<UserInfoPresenter>(),UserInfoView{
    override fun layoutRes()=R.layout.activity_user_info

    /**
     * Stays 0 when the intent carries no "uid" extra, and that 0 is still passed to the presenter
     * and to Jumper.
     */
    private var uid = 0
    override fun initView(){
        super.initView()
        mPresenter = UserInfoPresenter(this)
        findViewById<AppCompatTextView>(R.id.pageTitle).text = "个人资料"
        uid = intent.getIntExtra("uid", 0)

        // The click reads uid when it fires, so it uses the value set from the intent above.
        findViewById<LinearLayout>(R.id.sendMessage).setOnClickListener {
            Jumper.privateMessage(uid)
        }
    }

    override fun loadData(){
        mPresenter.loadData(uid)
    }

    /**
     * Runs each time the presenter's observed user info emits, so it may run more than once per
     * screen.
     */
    override fun render(info: UserInfoEntity) {
        AppUtils.loadCircleImg(mActivity, findViewById<ImageView>(R.id.avatar), info.avatar!!)
        findViewById<TextView>(R.id.nickname).text = info.nickname
        findViewById<TextView>(R.id.userSlogan).text = info.slogan

        findViewById<TextView>(R.id.major).text = info.major
        findViewById<TextView>(R.id.grade).text = info.grade

        // The target row is hidden for a null or empty tagName, but its text is still assigned
        // below.
        if(info.tagName.isNullOrEmpty()){
            findViewById<FrameLayout>(R.id.targetLayout).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.targetLayout).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.target).text = info.tagName

        // A sex of 1 picks the male icon and any other positive value picks the female icon; 0 or
        // below leaves the icon as it was.
        if(info.sex > 0){
            val sex = if(info.sex == 1) R.mipmap.sex_man else R.mipmap.sex_woman
            findViewById<ImageView>(R.id.sexIcon).setImageResource(sex)
        }
    }
}
