/*
 * Validates the form read from the view, packs its fields into a request map and hands it to
 * ConsultModel. The view hears of success through result(true) when the model's LiveData fires.
 */
package com.calvolin.mm.ui.home.consult

import androidx.lifecycle.Observer
import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.utils.AppUtils

class ConsultPresenter(var mView: ConsultView) :
  BasePresenter() {

  private val consultModel = createModel(ConsultModel::class.java)

  init {
    consultModel.result.observe(mView.mAtc(), Observer { this.mView.result(true) })
  }

  fun consult() {
    val name = mView.name()
    val resource = mView.mAtc().resources
    val phone = mView.phone()
    // A true return from checkPhone aborts the submit before any other field is read.
    if (AppUtils.checkPhone(phone, resource.getString(R.string.mobile_is_error))) return

    val wechat = mView.wechat()
    val school = mView.school()
    val major = mView.major()
    val rank = mView.rank()
    val en = mView.enScore()
    val contact = mView.contactTime()

    val waq = mView.wantAskQa()
    // The question text is checked the same way with a limit of 10, and a true return stops before
    // anything is sent.
    if (AppUtils.checkText(10, waq, resource.getString(R.string.min_10_latter))) return

    val param = HashMap<String, Any>()
    param["username"] = name
    param["mobile"] = phone
    param["wxnum"] = wechat
    param["school"] = school
    param["major"] = major
    param["rank"] = rank
    param["enScore"] = en
    param["contime"] = contact
    param["waq"] = waq
    consultModel.consult(param)
  }
}
