/*
 * Lets the user type feedback, prefilled from the intent's content extra, and submit it. The
 * submit click calls FeedbackPresenter.feedback, which reads the text back through content(). A
 * successful result arrives in render, which shows a toast and closes the screen.
 */
package com.calvolin.mm.ui.mine.feedback

import android.view.View
import android.widget.EditText
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.utils.ToastHelper
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseBackAc<FeedbackPresenter>(), FeedbackView {
    private var content: String? = null
    override fun initView() {
        super.initView()
        pageTitle.text = getString(R.string.feedback)
        // When the extra is missing or empty, the editor keeps its default text.
        content = intent.getStringExtra("content")
        if (!content.isNullOrEmpty())
            findViewById<EditText>(R.id.contentEdit).setText(content)
        mPresenter = FeedbackPresenter(this)
        submit.setOnClickListener(this)
    }

    override fun loadData() {

    }

    override fun layoutRes(): Int = R.layout.activity_feedback

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.submit ->
                mPresenter.feedback()
        }
    }

    override fun content(): String {
        return findViewById<EditText>(R.id.contentEdit).text.toString()
    }

    override fun render(result: Boolean) {
        // A false result leaves the screen open.
        if (result) {
            ToastHelper.toast(getString(R.string.qa_submit_success))
            mActivity.finish()
        }
    }

}
