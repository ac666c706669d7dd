/*
 * Hosts two consultation pages in a ViewPager with matching tabs: a form to fill in and the
 * customer-service WeChat images.
 */
package com.calvolin.mm.ui.home.consult

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.adapter.FragmentPageTitleAdapter
import com.google.android.material.tabs.TabLayout

class ConsultActivity : BaseBackAc<BasePresenter>() {

  override fun layoutRes() = R.layout.activity_sonsult

  /**
   * Nothing is fetched here; each page fragment supplies its own content.
   */
  override fun loadData() {
  }

  override fun initView() {
    super.initView()
    findViewById<AppCompatTextView>(R.id.pageTitle).text = getString(R.string.consult)
    val fragments = ArrayList<Fragment>()
    fragments.add(ConsultTableFragment())
    fragments.add(ConsultWechatFragment())
    // Titles pair with fragments by index, so both lists must keep the same order and length.
    val title = ArrayList<String>()
    title.add("填表咨询")
    title.add("加客服咨询")
    val pagerAdapter = FragmentPageTitleAdapter(supportFragmentManager, fragments, title)
    findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
    findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
  }
}
