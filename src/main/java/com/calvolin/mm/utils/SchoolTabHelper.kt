/*
 * Drives a fixed strip of six category tabs, each made of a label, an indicator and a clickable
 * layout. It binds those views from a holder, fills the labels from a TabVo list, and keeps the
 * highlighted tab in step with the entries' isSelect flags. initView must run before
 * renderSchoolCate or setTab, because every view field is lateinit and any earlier access throws.
 * renderSchoolCate writes the names and installs click handlers. Every highlight change, at render
 * time or on a click, goes through setTab, which updates the selection flags and the tab styling
 * together.
 */
package com.calvolin.mm.utils

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calvolin.mm.R
import com.calvolin.mm.vo.TabVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class SchoolTabHelper {
    /**
     * Tab slot i (0 to 5) pairs one label with one indicator, and the label's position in the list
     * decides which TabVo it shows.
     */
    private lateinit var cateOne: TextView
    private lateinit var cateOneIndicator: View
    private lateinit var cateTwo: TextView
    private lateinit var cateTwoIndicator: View
    private lateinit var cateThree: TextView
    private lateinit var cateThreeIndicator: View
    private lateinit var cateFour: TextView
    private lateinit var cateFourIndicator: View
    private lateinit var cateFive: TextView
    private lateinit var cateFiveIndicator: View
    private lateinit var cateSix: TextView
    private lateinit var cateSixIndicator: View

    /**
     * These layouts, not the labels, receive the clicks, so the whole tab area is the touch
     * target.
     */
    private lateinit var cateOneLayout: View
    private lateinit var cateTwoLayout: View
    private lateinit var cateThreeLayout: View
    private lateinit var cateFourLayout: View
    private lateinit var cateFiveLayout: View
    private lateinit var cateSixLayout: View

    /**
     * Stores the eighteen views looked up by id from commHolder. It has to be called again for a
     * new holder, since the helper keeps only the last set of views it was given.
     */
    fun initView(commHolder: CommHolder) {
        cateOne = commHolder.getView(R.id.cateOne)
        cateOneIndicator = commHolder.getView(R.id.cateOneIndicator)
        cateTwo = commHolder.getView(R.id.cateTwo)
        cateTwoIndicator = commHolder.getView(R.id.cateTwoIndicator)
        cateThree = commHolder.getView(R.id.cateThree)
        cateThreeIndicator = commHolder.getView(R.id.cateThreeIndicator)
        cateFour = commHolder.getView(R.id.cateFour)
        cateFourIndicator = commHolder.getView(R.id.cateFourIndicator)
        cateFive = commHolder.getView(R.id.cateFive)
        cateFiveIndicator = commHolder.getView(R.id.cateFiveIndicator)
        cateSix = commHolder.getView(R.id.cateSix)
        cateSixIndicator = commHolder.getView(R.id.cateSixIndicator)
        cateOneLayout = commHolder.getView(R.id.cateOneLayout)
        cateTwoLayout = commHolder.getView(R.id.cateTwoLayout)
        cateThreeLayout = commHolder.getView(R.id.cateThreeLayout)
        cateFourLayout = commHolder.getView(R.id.cateFourLayout)
        cateFiveLayout = commHolder.getView(R.id.cateFiveLayout)
        cateSixLayout = commHolder.getView(R.id.cateSixLayout)
    }

    /**
     * Entries past index 5 are never shown. Slots past the list's size keep whatever text they had
     * before. If no entry is selected, the tab colors are left as they were. When several entries
     * are selected, the first one wins: with entries 1 and 3 both flagged, setTab(1) clears every
     * flag, so the check at index 3 then reads false and only tab 1 is highlighted.
     */
    fun renderSchoolCate(mContext: AppCompatActivity, category: List<TabVo>, itemClick: OnRyClickListener<TabVo>?) {
        if (category.size > 0) {
            val vo = category[0]
            cateOne.text = vo.name
            if (vo.isSelect) {
                setTab(mContext, 0, category)
            }
        }
        if (category.size > 1) {
            val vo = category[1]
            cateTwo.text = vo.name
            if (vo.isSelect) {
                setTab(mContext, 1, category)
            }
        }
        if (category.size > 2) {
            val vo = category[2]
            cateThree.text = vo.name
            if (vo.isSelect) {
                setTab(mContext, 2, category)
            }
        }
        if (category.size > 3) {
            val vo = category[3]
            cateFour.text = vo.name
            if (vo.isSelect) {
                setTab(mContext, 3, category)
            }
        }
        if (category.size > 4) {
            val vo = category[4]
            cateFive.text = vo.name
            if (vo.isSelect) {
                setTab(mContext, 4, category)
            }
        }
        if (category.size > 5) {
            val vo = category[5]
            cateSix.text = vo.name
            if (vo.isSelect) {
                setTab(mContext, 5, category)
            }
        }

        // The handlers capture this call's category list and itemClick, and a later render
        // replaces them. The callback runs before setTab, so inside onClick the flags still show
        // the previous selection. A click on a slot with no entry skips the callback, and setTab
        // then returns without changing anything.
        cateOneLayout.setOnClickListener {
            if (category.size > 0 && itemClick != null) {
                itemClick.onClick(it, category[0], 0)
            }
            setTab(mContext, 0, category)
        }
        cateTwoLayout.setOnClickListener {
            if (category.size > 1 && itemClick != null) {
                itemClick.onClick(it, category[1], 1)
            }
            setTab(mContext, 1, category)
        }
        cateThreeLayout.setOnClickListener {
            if (category.size > 2 && itemClick != null) {
                itemClick.onClick(it, category[2], 2)
            }
            setTab(mContext, 2, category)
        }
        cateFourLayout.setOnClickListener {
            if (category.size > 3 && itemClick != null) {
                itemClick.onClick(it, category[3], 3)
            }
            setTab(mContext, 3, category)
        }
        cateFiveLayout.setOnClickListener {
            if (category.size > 4 && itemClick != null) {
                itemClick.onClick(it, category[4], 4)
            }
            setTab(mContext, 4, category)
        }
        cateSixLayout.setOnClickListener {
            if (category.size > 5 && itemClick != null) {
                itemClick.onClick(it, category[5], 5)
            }
            setTab(mContext, 5, category)
        }
    }

    /**
     * An index past the list (an empty slot) changes nothing. Otherwise exactly one entry is
     * selected afterwards, and the caller's TabVo objects are changed in place.
     */
    fun setTab(mContext: AppCompatActivity, index: Int, category: List<TabVo>) {
        if (index >= category.size) return
        for (vo in category) {
            vo.isSelect = false
        }
        category[index].isSelect = true
        // All six tabs are first reset to the plain title color with hidden indicators, and then
        // one is highlighted. Doing the reset after the highlight would erase it.
        cateOne.setTextColor(ContextCompat.getColor(mContext, R.color.text_title))
        cateOneIndicator.visibility = View.INVISIBLE
        cateTwo.setTextColor(ContextCompat.getColor(mContext, R.color.text_title))
        cateTwoIndicator.visibility = View.INVISIBLE
        cateThree.setTextColor(ContextCompat.getColor(mContext, R.color.text_title))
        cateThreeIndicator.visibility = View.INVISIBLE
        cateFour.setTextColor(ContextCompat.getColor(mContext, R.color.text_title))
        cateFourIndicator.visibility = View.INVISIBLE
        cateFive.setTextColor(ContextCompat.getColor(mContext, R.color.text_title))
        cateFiveIndicator.visibility = View.INVISIBLE
        cateSix.setTextColor(ContextCompat.getColor(mContext, R.color.text_title))
        cateSixIndicator.visibility = View.INVISIBLE
        // A list longer than six entries lets an index such as 6 pass the guard above. The flags
        // then move to that entry, but no branch matches, so every visible tab is left plain.
        when (index) {
            0 -> {
                cateOne.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                cateOneIndicator.visibility = View.VISIBLE
            }
            1 -> {
                cateTwo.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                cateTwoIndicator.visibility = View.VISIBLE
            }
            2 -> {
                cateThree.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                cateThreeIndicator.visibility = View.VISIBLE
            }
            3 -> {
                cateFour.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                cateFourIndicator.visibility = View.VISIBLE
            }
            4 -> {
                cateFive.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                cateFiveIndicator.visibility = View.VISIBLE
            }
            5 -> {
                cateSix.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                cateSixIndicator.visibility = View.VISIBLE
            }
        }
    }
}
