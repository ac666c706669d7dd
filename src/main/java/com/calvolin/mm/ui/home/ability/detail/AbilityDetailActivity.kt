/*
 * Shows one ability item as a web page and lets the user collect it, share it or scroll back to
 * the top. The id from the intent builds the page URL, and the presenter reads it through
 * abilityImproveId(). loadData asks the presenter for the item, and render stores it for sharing
 * and sets the collect icon.
 */
package com.calvolin.mm.ui.home.ability.detail

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseWeb
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.vo.AbilityVo

class AbilityDetailActivity : BaseWeb<AbilityDetailPresenter>(), AbilityDetailView {


  private var abilityImproveId = 0
  private var isCollect = false
  private var detail: AbilityVo = AbilityVo()
  override fun webView() = findViewById<WebView>(R.id.webview)

  override fun layoutRes() = R.layout.activity_ability_detail

  override fun abilityImproveId() = abilityImproveId

  override fun initView() {
    super.initView()
    // Without an "id" extra this is 0, and that 0 then goes into the page URL and into every
    // presenter request.
    abilityImproveId = intent.getIntExtra("id", 0)
    mPresenter = AbilityDetailPresenter(this)
    findViewById<ImageView>(R.id.collectIcon).setOnClickListener(this)
    findViewById<ImageView>(R.id.shareIcon).setOnClickListener(this)
    findViewById<ImageView>(R.id.goTop).setOnClickListener(this)
    webView().loadUrl(AppKeys.H5HOST + "/ability/page/$abilityImproveId")
  }

  override fun loadData() {
    mPresenter.detail()
  }

  override fun render(abilityVo: AbilityVo) {
    detail = abilityVo
    isCollect = abilityVo.collected
    renderCollect()
  }

  private fun renderCollect() {
    findViewById<ImageView>(R.id.collectIcon)
      .setImageResource(
        if (isCollect) R.mipmap.collect_light
        else R.mipmap.collect
      )
  }


  override fun onClick(v: View) {
    super.onClick(v)
    when (v.id) {
      R.id.shareIcon -> mPresenter.share(detail)
      R.id.collectIcon -> {
        if (isCollect) {  // 已经收藏
          mPresenter.collect(false)
        } else {
          mPresenter.collect(true)
        }
        // The flag and icon change as soon as the request is sent, not when the presenter's
        // collect result arrives.
        isCollect = !isCollect
        renderCollect()
      }
      R.id.goTop -> webView().scrollTo(0, 0)
    }
  }
}
