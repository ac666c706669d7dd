/*
 * Shows a swipeable guide of three full-screen images in a ViewPager and reveals the enter button
 * only on the last page. initView builds the ImageViews, gives them to the nested ImageAdapter and
 * attaches a page listener. Tapping the button opens home through Jumper and finishes this
 * activity. The adapter and the page listener share the same images list, so the last-page check
 * follows the list's size.
 */
package com.calvolin.mm.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseAc
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.utils.Jumper
import com.ralratia.org.mylibrary.manager.ThreadManager

class GuideActivity : BaseAc<BasePresenter>() {
    override fun layoutRes(): Int {
        return R.layout.activity_guide
    }

    override fun initView() {
        // Passing this routes the button's clicks to onClick below, which matches them by view id.
        findViewById<TextView>(R.id.enterApp).setOnClickListener(this)

        val images = ArrayList<ImageView>()
        // One params object is shared by all three images, and each image fills the whole pager.
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Pages appear in list order, so guide_2 is shown first and guide_1 last.
        val image0 = ImageView(mActivity)
        image0.layoutParams = params
        image0.setImageResource(R.mipmap.guide_2)
        images.add(image0)

        val image1 = ImageView(mActivity)
        image1.layoutParams = params
        image1.setImageResource(R.mipmap.guide_3)
        images.add(image1)

        val image2 = ImageView(mActivity)
        image2.layoutParams = params
        image2.setImageResource(R.mipmap.guide_1)
        images.add(image2)

        val adapter = ImageAdapter(images)
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter

        findViewById<ViewPager>(R.id.viewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // With three images this matches position 2 only. The button then appears
                    // after 500 ms, and any other page hides it at once.
                    if (position == images.size - 1) {
                        ThreadManager.postDelayInMainThread({
                            findViewById<TextView>(R.id.enterApp).visibility = View.VISIBLE
                        }, 500)
                    } else {
                        findViewById<TextView>(R.id.enterApp).visibility = View.GONE
                    }
                }
            })
    }

    override fun loadData() {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.enterApp -> {
                Jumper.home()
                mActivity.finish()
            }
        }
    }

    /**
     * Hands out the prebuilt views themselves as page keys, so isViewFromObject is an identity
     * check and destroyItem only detaches the view from the pager.
     */
    class ImageAdapter(var images: List<ImageView>) : PagerAdapter() {
        override fun isViewFromObject(view: View, page: Any): Boolean {
            return view == page
        }

        override fun getCount(): Int = images.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = images[position]
            container.addView(item)
            return item
        }

        override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
            container.removeView(page as View)
        }
    }
}
