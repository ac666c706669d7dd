/*
 * Profile editing screen backed by EditUserInfoPresenter through EditUserInfoView. The presenter
 * loads the stored UserInfoEntity and pushes it into render, and the getters hand the form back
 * when the keep button calls updateUserInfo. Avatar, sex code and tag id live in fields, not
 * views, and change only through render, the sex picker, renderAvatar and renderUserTag. Taps open
 * a sex picker, the presenter's tag chooser, an unregister confirmation, or the image chooser
 * after a storage and camera permission check; picked results return through onActivityResult.
 */
package com.calvolin.mm.ui.user.edit

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.interface_.StringResListener
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.vo.UserTagVo

class EditUserInfoActivity: BaseBackAc<EditUserInfoPresenter>(), EditUserInfoView {
    /**
     * The presenter reads these back through avatar(), userSex() and tagId(); userSex 0 means no
     * sex is set, and tagId stays 0 until renderUserTag runs.
     */
    private var avatar = ""
    private var userSex = 0
    private var tagId = 0

    /**
     * Needs mPresenter, which is only assigned in initView.
     */
    override fun loadData() {
        mPresenter.loadData()
    }

    override fun initView() {
        super.initView()
        mPresenter = EditUserInfoPresenter(this)
        findViewById<AppCompatTextView>(R.id.pageTitle).text = getString(R.string.edit_userinfo)
        this.findViewById<FrameLayout>(R.id.avatarContainer).setOnClickListener(this)
        this.findViewById<Button>(R.id.keep).setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.sexLayout).setOnClickListener(this@EditUserInfoActivity)
        this.findViewById<LinearLayout>(R.id.userTagLayout).setOnClickListener(this)
        this.findViewById<TextView>(R.id.unregister).setOnClickListener(this)
    }

    /**
     * Called back by the presenter after mPresenter.unregister(); it logs out locally and closes
     * the screen.
     */
    override fun unregister() {
        AppUtils.logout()
        mActivity.finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id) {
            R.id.avatarContainer -> this.permissHandler()
            R.id.keep -> mPresenter.updateUserInfo()
            R.id.sexLayout -> {
                val dialog = CommDialog.bottomDialog(mActivity)
                dialog.selectSex(object : StringResListener {
                    override fun result(result: String) {
                        // Any result except this exact string is stored as 2, so after a pick
                        // userSex is always 1 or 2.
                        userSex = if (result.equals("男")) 1 else 2
                        renderSex()
                    }
                })
            }
            R.id.unregister -> {
                CommDialog.centerDialog(mActivity).unregisterTip(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        mPresenter.unregister();
                    }
                })
            }
            R.id.userTagLayout -> this.mPresenter.choseUserTag()
        }
    }

    /**
     * Only positive codes touch the views: 0 leaves the placeholder text showing, 1 shows the man
     * icon and any other positive value the woman icon; sexTv is never made visible again here.
     */
    private fun renderSex() {
        if (this.userSex > 0) {
            this.findViewById<TextView>(R.id.sexTv).visibility = View.GONE
            this.findViewById<ImageView>(R.id.sexIv).setImageResource(if (this.userSex == 1)
                R.mipmap.sex_man else R.mipmap.sex_woman)
        }
    }

    override fun nickname(): String {
        return this.findViewById<EditText>(R.id.nicknameEdit).text.toString()
    }

    override fun avatar(): String {
        return avatar
    }

    override fun tagId(): Int {
        return tagId;
    }

    override fun userSex(): Int {
        return this.userSex
    }

    override fun slogan(): String {
        return this.findViewById<EditText>(R.id.sloganEdit).text.toString()
    }

    override fun major(): String {
        return this.findViewById<EditText>(R.id.majorEdit).text.toString()
    }

    override fun grade(): String {
        return this.findViewById<EditText>(R.id.gradeEdit).text.toString()
    }

    /**
     * Closes only on success; on failure the form stays open with the user's edits.
     */
    override fun updateNick(success: Boolean) {
        if (success) mActivity.finish()
    }

    /**
     * A null avatar keeps the current avatar field unchanged. The tag block only switches views
     * and does not set tagId, so saving without choosing a tag sends whatever tagId already holds.
     */
    override fun render(userInfo: UserInfoEntity) {
        userInfo.avatar?.let {
            avatar = it
            AppUtils.loadCircleImg(mActivity, findViewById<ImageView>(R.id.userAvatar), avatar)
        }

        this.userSex = userInfo.sex
        renderSex()

        if (!userInfo.tagName.isNullOrEmpty()) {
            this.findViewById<TextView>(R.id.tagEdit).visibility = View.GONE
            val targetLayout = this.findViewById<FrameLayout>(R.id.targetLayout)
            targetLayout.visibility = View.VISIBLE
            val tagName = this.findViewById<TextView>(R.id.target)
            tagName.text = userInfo.tagName
        }
        else {
            this.findViewById<TextView>(R.id.tagEdit).visibility = View.VISIBLE
            this.findViewById<FrameLayout>(R.id.targetLayout).visibility = View.GONE
        }
        this.findViewById<EditText>(R.id.nicknameEdit).setText(userInfo.nickname)
        this.findViewById<EditText>(R.id.sloganEdit).setText(userInfo.slogan)
        this.findViewById<EditText>(R.id.majorEdit).setText(userInfo.major)
        this.findViewById<EditText>(R.id.gradeEdit).setText(userInfo.grade)
    }

    override fun renderAvatar(avatar: String) {
        this.avatar = avatar
        AppUtils.loadCircleImg(mActivity, findViewById<ImageView>(R.id.userAvatar), avatar)
    }

    /**
     * Same view switch as in render, plus storing the id; the non-null assertion throws
     * NullPointerException for a tag without an id, after the views have already changed.
     */
    override fun renderUserTag(userTag: UserTagVo) {
        if (!userTag.tagName.isNullOrEmpty()) {
            this.findViewById<TextView>(R.id.tagEdit).visibility = View.GONE
            val targetLayout = this.findViewById<FrameLayout>(R.id.targetLayout)
            targetLayout.visibility = View.VISIBLE
            val tagName = this.findViewById<TextView>(R.id.target)
            tagName.text = userTag.tagName
        }
        else {
            this.findViewById<TextView>(R.id.tagEdit).visibility = View.VISIBLE
            this.findViewById<FrameLayout>(R.id.targetLayout).visibility = View.GONE
        }

        tagId = userTag.id!!
    }

    /**
     * Only the positive button runs onPermissionGranted; the negative one just dismisses, leaving
     * the avatar unchanged.
     */
    private fun showPermissionExplanationDialog(onPermissionGranted: () -> Unit) {
        AlertDialog.Builder(this)
            .setTitle("权限请求")
            .setMessage("我们需要以下权限来让您更换头像：\n- 读取存储空间 \n- 相机权限\n- 写入存储空间\n请同意以继续。")
            .setPositiveButton("同意",
                DialogInterface.OnClickListener { _, _ -> onPermissionGranted() })
            .setNegativeButton("拒绝",
                DialogInterface.OnClickListener { _, _ -> })
            .create()
            .show()
    }

    /**
     * From API 23 on, the chooser opens at once only when isHavePermission is true; otherwise the
     * explanation dialog leads to requestPermissions, and a grant reaches permissionsSuccess,
     * which opens it. Older versions skip the check.
     */
    private fun permissHandler() {
        // android 6.0判断是否有权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val isGranted = isHavePermission(arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ))
            if (isGranted) {
                mPresenter.chose()
            } else {
                this.showPermissionExplanationDialog {  // 请求权限
                    requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }else {
            mPresenter.chose()
        }

    }

    override fun permissionsSuccess() {
        super.permissionsSuccess()
        mPresenter.chose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks stop here and never reach the presenter.
        if (resultCode == RESULT_OK) {
            mPresenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_edit_user_info
    }
}
