/*
 * Shows the consultation form and serves as the ConsultView for ConsultPresenter. Each getter
 * reads its EditText at call time, and the submit button starts the presenter's consult(). When
 * the model reports success, result() shows a thank-you toast and closes the hosting activity.
 */
package com.calvolin.mm.ui.home.consult

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseFragment
import com.calvolin.mm.utils.ToastHelper

class ConsultTableFragment : BaseFragment<ConsultPresenter>(), ConsultView {

  override fun layoutRes() = R.layout.fragment_consult_table

  override fun loadData() {
  }

  override fun initView() {
    // The presenter subscribes to the model's LiveData in its constructor, so it is built here
    // once the fragment's view exists.
    mPresenter = ConsultPresenter(this)
    requireView().findViewById<Button>(R.id.submit).setOnClickListener(this)
  }

  override fun result(success: Boolean) {
    // The toast appears whatever the flag, and only the finish depends on it. The presenter only
    // ever passes true.
    ToastHelper.toast("提交成功,我们会尽快联系您~")
    if (success) mActivity.finish()
  }

  /**
   * Getters return the raw text, which may be empty; any checks are left to the presenter.
   */
  override fun name(): String = requireView().findViewById<EditText>(R.id.nameEdit).text.toString()
  override fun phone(): String = requireView().findViewById<EditText>(R.id.phoneEdit).text.toString()
  override fun wechat(): String = requireView().findViewById<EditText>(R.id.wechatEdit).text.toString()
  override fun school(): String = requireView().findViewById<EditText>(R.id.schoolEdit).text.toString()
  override fun major(): String = requireView().findViewById<EditText>(R.id.majorEdit).text.toString()
  override fun rank(): String = requireView().findViewById<EditText>(R.id.rankEdit).text.toString()
  override fun enScore(): String = requireView().findViewById<EditText>(R.id.enEdit).text.toString()
  override fun contactTime(): String = requireView().findViewById<EditText>(R.id.contactEdit).text.toString()
  override fun wantAskQa(): String = requireView().findViewById<EditText>(R.id.qaEdit).text.toString()

  override fun onClick(v: View) {
    super.onClick(v)
    if (v.id == R.id.submit) {
      mPresenter.consult()
    }
  }
}
