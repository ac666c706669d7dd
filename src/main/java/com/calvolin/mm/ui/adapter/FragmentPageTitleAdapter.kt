/*
 * Pages the given fragments in order with only the shown page resumed, and gives the tab bar each
 * page's title by position.
 */
package com.calvolin.mm.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * titles[i] names fragments[i]; TabLayout.setupWithViewPager reads them through getPageTitle.
 */
class FragmentPageTitleAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * titles must be at least as long as fragments; a shorter list throws here.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
