/*
 * Renders a home feed in a RecyclerView in which each HomeWrapVo row picks one of five layouts by
 * its type, and any other type falls back to an empty layout. The base CommRyAdapter drives it:
 * getItemViewType reads the row's type, getLayoutRes maps that type to a layout, and bindData
 * fills the holder for the same type. Banner rows go to a shared renderer, and the category row
 * wires eight tap targets to analytics events and navigation. The notification, recommend and hot
 * rows each start a repeating icon animation and fill their content from the row's list. Each loop
 * is stored in the icon's tag, so only the newest bind of a view keeps restarting.
 */
package com.calvolin.mm.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.constant.AdapterType
import com.calvolin.mm.constant.UMHelper
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.HomeWrapVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import com.ralratia.org.mylibrary.manager.ThreadManager

/**
 * mContext is an AppCompatActivity and not a plain Context because the animation loops check
 * isDestroyed on it before each restart.
 */
class HomeAdapter(mContext: AppCompatActivity, mDatas: MutableList<HomeWrapVo>) : CommRyAdapter<HomeWrapVo>(mContext, mDatas) {

    /**
     * The view type is the row's own type value, so a row whose type matches no AdapterType entry
     * still gets a view type. It then lands on the empty layout and binds nothing.
     */
    override fun getItemViewType(position: Int): Int {
        return mDatas[position].type
    }

    /**
     * Each branch returns the layout for one AdapterType. A type such as 99 that matches none of
     * them falls to the else branch and gets adapter_empty.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            AdapterType.Banner.type -> {
                R.layout.home_adapter_banner_item
            }
            AdapterType.Cate.type -> {
                R.layout.home_adapter_cate_item
            }
            AdapterType.Notification.type -> {
                R.layout.home_adapter_notification
            }
            AdapterType.Recommend.type -> {
                R.layout.home_adapter_recommend
            }
            AdapterType.Hot.type -> {
                R.layout.home_adapter_hot
            }
            else -> {
                R.layout.adapter_empty
            }
        }
    }

    /**
     * The branch is chosen by the view type of mDatas[position], and an unmatched type has no
     * branch, so its holder is left as it is.
     */
    override fun bindData(commHolder: CommHolder, data: HomeWrapVo, position: Int) {
        when (getItemViewType(position)) {
            AdapterType.Banner.type -> {
                AdapterItemRender.renderBanner(mContext, commHolder, data.banner)
            }
            // Each category has an icon view and a text view that share one listener, so tapping
            // either logs the same event and opens the same screen. The listeners are built anew
            // on every bind and replace the ones set before.
            AdapterType.Cate.type -> {
                val cateOne = View.OnClickListener {
                    UMHelper.event(UMHelper.HomeCateNews)
                    Jumper.news()
                }
                commHolder.getView<View>(R.id.cateOne).setOnClickListener(cateOne)
                commHolder.getView<View>(R.id.cateOneText).setOnClickListener(cateOne)

                val cateTwo = View.OnClickListener {
                    UMHelper.event(UMHelper.HomeCateExp)
                    Jumper.experience()
                }
                commHolder.getView<View>(R.id.cateTwo).setOnClickListener(cateTwo)
                commHolder.getView<View>(R.id.cateTwoText).setOnClickListener(cateTwo)

                val cateThree = View.OnClickListener {
                    UMHelper.event(UMHelper.HomeCateMaterial)
                    Jumper.material()
                }
                commHolder.getView<View>(R.id.cateThree).setOnClickListener(cateThree)
                commHolder.getView<View>(R.id.cateThreeText).setOnClickListener(cateThree)

                val cateFour = View.OnClickListener {
                    UMHelper.event(UMHelper.HomeCateCalendar)
                    Jumper.calendar()
                }
                commHolder.getView<View>(R.id.cateFour).setOnClickListener(cateFour)
                commHolder.getView<View>(R.id.cateFourText).setOnClickListener(cateFour)

                val cateFive = View.OnClickListener {
                    UMHelper.event(UMHelper.HomeCateDry)
                    Jumper.dryInfo()
                }
                commHolder.getView<View>(R.id.cateFive).setOnClickListener(cateFive)
                commHolder.getView<View>(R.id.cateFiveText).setOnClickListener(cateFive)

                val cateSix = View.OnClickListener {
                    UMHelper.event(UMHelper.HomeCateLecture)
                    Jumper.lecture()
                }
                commHolder.getView<View>(R.id.cateSix).setOnClickListener(cateSix)
                commHolder.getView<View>(R.id.cateSixText).setOnClickListener(cateSix)

                val cateSeven = View.OnClickListener {
                    UMHelper.event(UMHelper.HomeCateAbility)
                    Jumper.ability()
                }
                commHolder.getView<View>(R.id.cateSeven).setOnClickListener(cateSeven)
                commHolder.getView<View>(R.id.cateSevenText).setOnClickListener(cateSeven)

                val cateEight = View.OnClickListener {
                    UMHelper.event(UMHelper.HomeCateConsult)
                    Jumper.consult()
                }
                commHolder.getView<View>(R.id.cateEight).setOnClickListener(cateEight)
                commHolder.getView<View>(R.id.cateEightText).setOnClickListener(cateEight)
            }
            AdapterType.Notification.type -> {
                val vos = data.notify
                // The container slides up from 200 px below its place to 0 over 600 ms. Because
                // this runs on every bind, the slide replays each time the row is bound again.
                val translationY = ObjectAnimator.ofFloat(commHolder.getView(R.id.container), "translationY", 200f, 0f)
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(translationY)
                animatorSet.duration = 600
                animatorSet.start()

                // The nine keyframes make eight segments, so over 1000 ms each swing of 20 degrees
                // takes 125 ms, giving two full wiggles per run.
                val rotationAnimator = ObjectAnimator.ofFloat(commHolder.getView<ImageView>(R.id.cateIcon), "rotation", 0f, 20f, 0f, -20f, 0f, 20f, 0f, -20f, 0f)
                val rotationAnt = AnimatorSet()
                rotationAnt.playTogether(rotationAnimator)
                rotationAnt.duration = 1000
                rotationAnt.start()
                // The listener is added after start() but still fires at the end of this run. Each
                // end posts a restart 10000 ms later, so the wiggle repeats about every 11 s.
                // The icon keeps its newest loop: an older bind's loop, or any loop once the screen
                // is destroyed, isn't restarted.
                val cateIcon = commHolder.getView<ImageView>(R.id.cateIcon)
                cateIcon.tag = rotationAnt
                rotationAnt.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        ThreadManager.postDelayInMainThread(Runnable {
                            if (cateIcon.tag == rotationAnt && !mContext.isDestroyed) rotationAnt.start()
                        }, 10000)
                    }
                })


                // Only the first two notifications are shown, and a shorter list leaves the unused
                // slots as they are. Each ctime is parsed with the pattern yyyy-MM-dd HH:mm:ss and
                // then formatted for display by getTimeFormatText.
                if (vos.size > 0) {
                    commHolder.getView<TextView>(R.id.titleOne).text = vos[0].title
                    commHolder.getView<TextView>(R.id.timeOne).text = CommUtils.getTimeFormatText(CommUtils.parseTime(vos[0].ctime, "yyyy-MM-dd HH:mm:ss"))
                }
                if (vos.size > 1) {
                    commHolder.getView<TextView>(R.id.titleTwo).text = vos[1].title
                    commHolder.getView<TextView>(R.id.timeTwo).text = CommUtils.getTimeFormatText(CommUtils.parseTime(vos[1].ctime, "yyyy-MM-dd HH:mm:ss"))
                }
                // A tap anywhere on the row opens the news screen, whichever notification was
                // tapped.
                commHolder.itemView.setOnClickListener {
                    Jumper.news()
                }
            }
            AdapterType.Recommend.type -> {
                val vos = data.recommend

                // This animates translationY, bobbing the icon 5 px up and down twice in 1000 ms.
                val translationAnimator = ObjectAnimator.ofFloat(commHolder.getView<ImageView>(R.id.cateIcon), "translationY", 0f, -5f, 0f, 5f, 0f, -5f, 0f, 5f, 0f)
                val rotationAnt = AnimatorSet()
                rotationAnt.playTogether(translationAnimator)
                rotationAnt.duration = 1000
                rotationAnt.start()
                // The icon keeps its newest loop: an older bind's loop, or any loop once the screen
                // is destroyed, isn't restarted.
                val cateIcon = commHolder.getView<ImageView>(R.id.cateIcon)
                cateIcon.tag = rotationAnt
                rotationAnt.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        ThreadManager.postDelayInMainThread(Runnable {
                            if (cateIcon.tag == rotationAnt && !mContext.isDestroyed) rotationAnt.start()
                        }, 10000)
                    }
                })

                // The result is half of the screen width after subtracting 38 dp scaled by
                // density, which gives the width of one of two columns. For example, a width of
                // 1080 at density 3 gives (1080 - 114) / 2 = 483.
                val size = (CommUtils.getScreenWith(mContext) - (48 - 10) * CommUtils.getDensity(mContext)) / 2
                val oneImg = commHolder.getView<ImageView>(R.id.imageOne)
                // With size 483, the large tile is 483 * 0.83 = 400.89, truncated by toInt to 400.
                oneImg.layoutParams.height = (size * 0.83).toInt()
                val twoImg = commHolder.getView<ImageView>(R.id.imageTwo)
                twoImg.layoutParams.height = (size * 0.40).toInt()

                val threeImg = commHolder.getView<ImageView>(R.id.imageThree)
                // The third tile copies the second tile's height, 193 in the example above, so the
                // two small tiles match. Their combined 0.80 of size sits just under the large
                // tile's 0.83.
                threeImg.layoutParams.height = twoImg.layoutParams.height


                // Each tile is filled only when the list reaches its index, so a list of two
                // leaves the third tile without an image or a click action. The cover is asserted
                // with !!, so a null cover throws a NullPointerException while binding.
                if (vos.size > 0) {
                    val item = vos[0]
                    AppUtils.loadImage(mContext, item.cover!!, oneImg, 15f)
                    oneImg.setOnClickListener {
                        // A special item opens a topic by its id, which must be non-null. Any
                        // other item opens its target as a web page only when the target is
                        // non-empty, and otherwise the tap does nothing.
                        if (item.special) {
                            Jumper.topic(item.id!!, 0)
                        } else {
                            if (item.target.isNullOrEmpty().not()) {
                                Jumper.web(item.target!!)
                            }
                        }
                    }
                }
                if (vos.size > 1) {
                    val item = vos[1]
                    AppUtils.loadImage(mContext, item.cover!!, twoImg, 15f)
                    twoImg.setOnClickListener {
                        if (item.special) {
                            Jumper.topic(item.id!!, 0)
                        } else {
                            if (item.target.isNullOrEmpty().not()) {
                                Jumper.web(item.target!!)
                            }
                        }
                    }
                }
                if (vos.size > 2) {
                    val item = vos[2]
                    AppUtils.loadImage(mContext, item.cover!!, threeImg, 15f)
                    threeImg.setOnClickListener {
                        if (item.special) {
                            Jumper.topic(item.id!!, 0)
                        } else {
                            if (item.target.isNullOrEmpty().not()) {
                                Jumper.web(item.target!!)
                            }
                        }

                    }
                }
            }
            AdapterType.Hot.type -> {
                // A fresh HomeHotAdapter is built on every bind, over a new mutable copy of
                // hotList, so changes to that list later don't reach the inner adapter.
                val hotAdapter = HomeHotAdapter(mContext, data.hotList.toMutableList())

                // This uses the same wiggle as the notification icon: eight 125 ms swings in one
                // 1000 ms run.
                val rotationAnimator = ObjectAnimator.ofFloat(commHolder.getView<ImageView>(R.id.cateIcon), "rotation", 0f, 20f, 0f, -20f, 0f, 20f, 0f, -20f, 0f)
                val rotationAnt = AnimatorSet()
                rotationAnt.playTogether(rotationAnimator)
                rotationAnt.duration = 1000
                rotationAnt.start()
                // The icon keeps its newest loop: an older bind's loop, or any loop once the screen
                // is destroyed, isn't restarted.
                val cateIcon = commHolder.getView<ImageView>(R.id.cateIcon)
                cateIcon.tag = rotationAnt
                rotationAnt.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        ThreadManager.postDelayInMainThread(Runnable {
                            if (cateIcon.tag == rotationAnt && !mContext.isDestroyed) rotationAnt.start()
                        }, 10000)
                    }
                })

                val recyclerView = commHolder.getView<RecyclerView>(R.id.hotRecycler)
                // The nested list is set to a vertical LinearLayoutManager before its adapter is
                // attached, and both are replaced on each bind.
                recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                recyclerView.adapter = hotAdapter
            }
        }
    }

    /**
     * These hooks stay null until a caller assigns them.
     */
    var onFocusClickListener: View.OnClickListener? = null
    var onNewsClickListener: View.OnClickListener? = null

    /**
     * This is a typed click hook for AdapterItemVo items, and it is null until a caller assigns
     * it.
     */
    var onItemCalendarClick: OnRyClickListener<AdapterItemVo>? = null

}
