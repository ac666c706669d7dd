/*
 * Shows a sign-in dialog in three steps: centerDialog builds a full-width dialog owned by the
 * activity, showSign fills and shows its layout, and signSuccess later updates views in that same
 * content. All three methods act on the one dialog field, so showSign and signSuccess do nothing
 * until centerDialog has run. The sign button's listener comes from the caller; this object only
 * switches the button to its signed state.
 */
package com.calvolin.mm.dialog

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.calvolin.mm.vo.UserSignVo

/**
 * 签到弹窗. Holds one dialog at a time, like CommDialog. signSuccess may come after dismiss(); it
 * shows the same dialog again in its signed state with the energy gained.
 */
object SignDialog {

    private var dialog: Dialog? = null

    fun centerDialog(mActivity: AppCompatActivity): SignDialog {
        // Closes any earlier dialog before its reference is replaced, so at most one is left on
        // screen.
        dismiss()
        dialog = Dialog(mActivity, R.style.comm_share_dialog)
        dialog!!.ownerActivity = mActivity
        val window = dialog!!.window!!
        window.decorView.setPadding(0, 0, 0, 0) //消除边距
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        return this
    }

    fun showSign(signed: Boolean, data: UserSignVo, listener: View.OnClickListener) {
        // Without a prior centerDialog there is no dialog, and nothing is shown.
        val dialog = dialog ?: return
        val view = LayoutInflater.from(dialog.ownerActivity)
            .inflate(R.layout.dialog_sign, null, false)
        view.findViewById<TextView>(R.id.signDay).text = "已连续签到${data.signDay}天"
        view.findViewById<TextView>(R.id.desc).text =
            "累计签到${data.signTotalDay}天，累计获得${data.signTotalEnergy}能量\n当前能量${data.userEnergy}，等级Lv.${data.userLevel}"
        view.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        val signBtn = view.findViewById<TextView>(R.id.signBtn)
        signBtn.setOnClickListener(listener)
        // When already signed, the button is disabled before the dialog shows, so the caller's
        // listener cannot fire.
        if (signed) signed(signBtn)
        dialog.setContentView(view)
        dialog.show()
    }

    fun signSuccess(energy: Int) {
        val dialog = dialog ?: return
        // Returns when showSign never set this content, since the button is then absent.
        val signBtn = dialog.findViewById<TextView>(R.id.signBtn) ?: return
        // Returns when the owner is finishing or is null: null?.isFinishing gives null, and null
        // != false is true.
        if (dialog.ownerActivity?.isFinishing != false) return
        signed(signBtn)
        dialog.findViewById<TextView>(R.id.title).text = "签到成功"
        dialog.findViewById<TextView>(R.id.energy).apply {
            text = "+${energy}能量"
            visibility = View.VISIBLE
        }
        // Shows again, since the dialog may have been dismissed before the result arrived.
        dialog.show()
    }

    private fun signed(signBtn: TextView) {
        signBtn.text = "已签到"
        signBtn.isEnabled = false
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
