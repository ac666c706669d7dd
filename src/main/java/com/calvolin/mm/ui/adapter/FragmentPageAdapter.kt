package com.calvolin.mm.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Only the current page is resumed, so each page's onResume runs when it is selected. No
 * setUserVisibleHint calls are made, as they would reach a page before its view exists.
 */
class FragmentPageAdapter(fm: FragmentManager, private val pages: MutableList<Fragment>) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size
}
