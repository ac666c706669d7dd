package com.calvolin.mm.ui.home.consult

import com.calvolin.mm.base.IView

/**
 * Lets the presenter read each form field as a string and report the submit outcome back to the
 * screen.
 */
interface ConsultView : IView {

  fun result(success: Boolean)
  fun name(): String
  fun phone(): String
  fun wechat(): String
  fun school(): String
  fun major(): String
  fun rank(): String
  fun enScore(): String
  fun contactTime(): String
  fun wantAskQa(): String
}
