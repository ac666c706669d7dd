/*
 * Shows one app-wide dialog at a time from a singleton. A builder method (bottomDialog,
 * centerDialog, centerFillParentDialog or centerDialogNoAnim) creates the Dialog and sizes its
 * window. A content method then inflates a layout into it, wires its views to the caller's
 * listener and shows it. The two calls must run in that order, usually chained, because each
 * content method first calls check(), which exits when there is no dialog, it is already showing,
 * or its owner activity is missing or finishing. The single `dialog` field is replaced by each
 * builder call and is not cleared by dismiss(). Choices and typed text go back through listener
 * callbacks, after which many handlers close the dialog.
 */
package com.calvolin.mm.dialog

import android.app.Dialog
import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.interface_.ChoosePicListener
import com.calvolin.mm.interface_.ShareType
import com.calvolin.mm.interface_.ShareTypeListener
import com.calvolin.mm.interface_.StringResListener
import com.calvolin.mm.ui.adapter.RyImageAdapter
import com.calvolin.mm.ui.adapter.WheelItemAdapter
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.BannerVo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import com.ralratia.org.mylibrary.comm.PreUtils
import java.util.Calendar

/**
 * Description:通用弹窗
 */

object CommDialog {

    /**
     * The one dialog every method works on. Each builder overwrites it, and after dismiss() it
     * keeps pointing at the closed dialog and its activity.
     */
    private var dialog: Dialog? = null
    private val enterHtml =
        "请您务必慎重阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向您提供保研资讯、经验分享等服务，我们使用《友盟统计》需要收集您的设备信息、操作日志等个人信息。您可以在“设置”中查看、变更、\u0003删除个人信息并管理您的授权。\u0003\u0003您可阅读\u0003《平台注册协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。"

    /**
     * Bottom-anchored sheet that spans the full width, with its height following its content.
     * Unlike the center builders, it does not dismiss a dialog that is already showing; it only
     * replaces the reference, so the old one stays on screen and can no longer be closed through
     * dismiss().
     */
    fun bottomDialog(mActivity: AppCompatActivity): CommDialog {
        dialog = Dialog(mActivity, R.style.comm_share_dialog)
        // Content methods inflate against ownerActivity, and check() inspects it for finishing, so
        // every builder sets it.
        dialog!!.ownerActivity = mActivity
        val window = dialog?.window
        window!!.setGravity(Gravity.BOTTOM) //dialog显示在底部
        // Zeroing the decor view's padding lets the MATCH_PARENT width reach the window edges
        // instead of stopping at that padding.
        window.decorView.setPadding(0, 0, 0, 0) //消除边距
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Writing the attributes back makes the window apply the edited width and height.
        window.attributes = lp
        return this
    }

    /**
     * Centered, full-width dialog with its height set by its content. It first dismisses any
     * dialog still showing, and it is not cancelable, so the back key and outside taps do not
     * close it; only the content's own handlers can.
     */
    fun centerDialog(mActivity: AppCompatActivity): CommDialog {
        if (dialog != null && dialog!!.isShowing) {
            dismiss()
        }
        dialog = Dialog(mActivity, R.style.comm_share_dialog)
        dialog!!.ownerActivity = mActivity
        dialog?.setCancelable(false)
        val window = dialog?.window
        window!!.decorView.setPadding(0, 0, 0, 0) //消除边距
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        return this
    }

    /**
     * Same as centerDialog, but it fills the whole screen and keeps the default cancelable
     * behaviour, so the back key closes it.
     */
    fun centerFillParentDialog(mActivity: AppCompatActivity): CommDialog {
        if (dialog != null && dialog!!.isShowing) {
            dismiss()
        }
        dialog = Dialog(mActivity, R.style.comm_share_dialog)
        dialog!!.ownerActivity = mActivity
        val window = dialog?.window
        window!!.decorView.setPadding(0, 0, 0, 0) //消除边距
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        return this
    }

    /**
     * Builds without the shared style, on a transparent window background, sized to the full
     * screen. If a dialog is already showing it returns without creating one. The content method
     * chained after it then sees isShowing in check() and does nothing, so the visible dialog
     * stays as it is.
     */
    fun centerDialogNoAnim(mActivity: AppCompatActivity): CommDialog {
        if (dialog != null && dialog!!.isShowing) {
            return this
        }
        dialog = Dialog(mActivity)
        dialog!!.ownerActivity = mActivity
        val window = dialog?.window
        window!!.decorView.setPadding(0, 0, 0, 0) //消除边距
        val lp = window.attributes
        window.setBackgroundDrawableResource(R.color.transparent)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        return this
    }

    /**
     * 选择图片
     */
    fun choosePicSource(choosePicListener: ChoosePicListener) {
        // A true result from check() means there is no usable dialog to fill, so the method
        // returns without showing anything.
        if (check()) return

        val activity = dialog!!.ownerActivity
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_chose_pic, null, false)

        view.findViewById<View>(R.id.camera).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // true reports the camera entry and false (below) the picture entry; the listener
                // decides what happens next.
                choosePicListener.result(true)
                dismiss()
            }
        })
        view.findViewById<View>(R.id.pic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                choosePicListener.result(false)
                dismiss()
            }
        })

        view.findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        dialog!!.setContentView(view)
        dialog!!.show()
    }

    /**
     * 分享内容
     */
    fun share(showTribune: Boolean, shareTypeListener: ShareTypeListener) {
        if (check()) return

        val activity = dialog!!.ownerActivity
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_share, null, false)

        // Each platform row reports its ShareType and closes the dialog; the sharing itself is
        // left to the listener.
        view.findViewById<View>(R.id.qqLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareTypeListener.result(ShareType.QQ)
                dismiss()
            }
        })
        view.findViewById<View>(R.id.wechatLayout)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    shareTypeListener.result(ShareType.Wechat)
                    dismiss()
                }
            })
        view.findViewById<View>(R.id.friendCircle)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    shareTypeListener.result(ShareType.FriendCircle)
                    dismiss()
                }
            })
        view.findViewById<View>(R.id.sinaLayout)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    shareTypeListener.result(ShareType.Sina)
                    dismiss()
                }
            })
        // The tribune row is visible only when showTribune is true. Its listener is attached
        // either way, but a GONE view receives no taps.
        val tribune = view.findViewById<View>(R.id.tribuneLayout)
        if (showTribune) {
            tribune.visibility = View.VISIBLE
        } else {
            tribune.visibility = View.GONE
        }
        tribune
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    shareTypeListener.result(ShareType.Tribune)
                    dismiss()
                }
            })

        view.findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        dialog!!.setContentView(view)
        dialog!!.show()
    }

    /**
     * 评论回复
     */
    fun comments(stringResListener: StringResListener) {
        if (check()) return

        val activity = dialog!!.ownerActivity
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_comment_reply, null, false)
        val content = view.findViewById<EditText>(R.id.content)
        view.findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        // Empty input keeps the dialog open and shows a toast. Only the exact empty string is
        // rejected, so whitespace-only text still reaches the listener.
        view.findViewById<View>(R.id.submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val msg = content.text.toString()
                if (msg.isEmpty()) {
                    val message = activity!!.resources.getString(R.string.comment_can_not_emtpy)
                    ToastHelper.toast(message)
                } else {
                    stringResListener.result(msg)
                    dismiss()
                }
            }
        })

        dialog!!.setContentView(view)
        dialog!!.show()
    }

    /**
     * 打赏能量
     */
    fun rewardEnergy(stringResListener: StringResListener) {
        if (check()) return

        val activity = dialog!!.ownerActivity
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_reward_energy, null, false)
        val content = view.findViewById<EditText>(R.id.content)
        view.findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        // Same rule and same empty-input string resource as comments(). The entered text is passed
        // on raw and is not parsed as a number.
        view.findViewById<View>(R.id.submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val msg = content.text.toString()
                if (msg.isEmpty()) {
                    val message = activity!!.resources.getString(R.string.comment_can_not_emtpy)
                    ToastHelper.toast(message)
                } else {
                    stringResListener.result(msg)
                    dismiss()
                }
            }
        })

        dialog!!.setContentView(view)
        dialog!!.show()
    }

    /**
     * 选择日期，精确到月份
     */

    fun selectDate(year: Int, month: Int, stringResListener: StringResListener) {
        // The year wheel runs from 2016 up to and including the given year and starts on the last
        // entry. For a year four above 2016 the list holds five entries and currentItem is 4; a
        // year below 2016 gives an empty list.
        if (check()) return

        val activity = dialog!!.ownerActivity
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_select_date, null, false)
        view.findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        val yearPicker = view.findViewById<WheelView>(R.id.yearPicker)
        val yearList = mutableListOf<String>()
        for (i in 2016..year) {
            yearList.add(i.toString())
        }
        val yearAdapter = WheelItemAdapter(yearList)
        yearPicker.adapter = yearAdapter
        yearPicker.currentItem = year - 2016

        val monthPicker = view.findViewById<WheelView>(R.id.monthPicker)
        val monthList = mutableListOf<String>()
        for (i in 1..12) {
            monthList.add(i.toString())
        }
        val monthAdapter = WheelItemAdapter(monthList)
        monthPicker.adapter = monthAdapter
        // month is 1-based, matching the labels 1..12, so month 1 maps to index 0.
        monthPicker.currentItem = month - 1
        view.findViewById<View>(R.id.submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentYear = yearList[yearPicker.currentItem]
                val currentMonth = monthList[monthPicker.currentItem]
                // The result is "<year>-<month>" without zero padding, so month 3 gives a string
                // ending in "-3".
                stringResListener.result("$currentYear-$currentMonth")
                dismiss()
            }
        })

        dialog!!.setContentView(view)
        dialog!!.show()
    }

    /**
     * 选择日期，精确到日
     */

    fun selectDateDay(stringResListener: StringResListener) {
        if (check()) return

        val activity = dialog!!.ownerActivity
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_select_date_day, null, false)
        view.findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        val yearPicker = view.findViewById<WheelView>(R.id.yearPicker)
        val yearList = mutableListOf<String>()
        // The years offered are the current one and the next ten, eleven entries in all, starting
        // at the current year. The month and day wheels start on today's values.
        val instance = Calendar.getInstance()
        val year = instance.get(Calendar.YEAR)
        val month = instance.get(Calendar.MONTH) + 1
        val day = instance.get(Calendar.DAY_OF_MONTH)
        for (i in year..(year + 10)) {
            yearList.add(i.toString())
        }
        val yearAdapter = WheelItemAdapter(yearList)
        yearPicker.adapter = yearAdapter
        yearPicker.currentItem = 0

        val monthPicker = view.findViewById<WheelView>(R.id.monthPicker)
        val monthList = mutableListOf<String>()
        for (i in 1..12) {
            monthList.add(i.toString())
        }
        val monthAdapter = WheelItemAdapter(monthList)
        monthPicker.adapter = monthAdapter
        monthPicker.currentItem = month - 1

        val dayPicker = view.findViewById<WheelView>(R.id.dayPicker)
        val dayList = mutableListOf<String>()
        // The day count for the preset year and month comes from CommUtils.getMonthOfDay. The same
        // list is rebuilt below whenever the year or month changes.
        var days = CommUtils.getMonthOfDay(year, month)
        for (i in 1..days) {
            dayList.add(i.toString())
        }
        val dayAdapter = WheelItemAdapter(dayList)
        dayPicker.adapter = dayAdapter
        dayPicker.currentItem = day - 1

        // The count is requested for the year and month pair, so a year change triggers a rebuild
        // too. Refilling the same dayList keeps the submit handler reading the current days, and
        // the new adapter makes the wheel display them.
        yearPicker.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                dayList.clear()
                val currentYear = yearList[yearPicker.currentItem].toInt()
                val currentMonth = monthList[monthPicker.currentItem].toInt()
                days = CommUtils.getMonthOfDay(currentYear, currentMonth)
                for (i in 1..days) {
                    dayList.add(i.toString())
                }
                dayPicker.adapter = WheelItemAdapter(dayList)
            }
        })
        monthPicker.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                dayList.clear()
                val currentYear = yearList[yearPicker.currentItem].toInt()
                val currentMonth = monthList[monthPicker.currentItem].toInt()
                days = CommUtils.getMonthOfDay(currentYear, currentMonth)
                for (i in 1..days) {
                    dayList.add(i.toString())
                }
                dayPicker.adapter = WheelItemAdapter(dayList)
            }
        })

        view.findViewById<View>(R.id.submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentYear = yearList[yearPicker.currentItem]
                val currentMonth = monthList[monthPicker.currentItem]
                // dayList is the list the listeners above refill, so this index reads the entries
                // for the currently chosen month.
                val currentDay = dayList[dayPicker.currentItem]

                val time = "$currentYear-$currentMonth-$currentDay"
                // The chosen date must be more than 3 days after now. A date within that window
                // keeps the dialog open and shows a toast.
                val afterThreeDays =
                    CommUtils.parseTime(time, "yyyy-MM-dd") > System.currentTimeMillis() + 3 * AppKeys.day
                if (afterThreeDays) {
                    // On success the listener gets the same unpadded "<year>-<month>-<day>" string
                    // that was checked.
                    stringResListener.result("$currentYear-$currentMonth-$currentDay")
                    dismiss()
                } else {
                    ToastHelper.toast("投票周期最短是3天")
                }
            }
        })

        dialog!!.setContentView(view)
        dialog!!.show()
    }

    /**
     * 选择性别
     */

    fun selectSex(stringResListener: StringResListener) {
        if (check()) return

        val activity = dialog!!.ownerActivity
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_select_sex, null, false)
        view.findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        val sexPicker = view.findViewById<WheelView>(R.id.sexPicker)
        // Non-cyclic, so the two-entry wheel stops at its ends instead of wrapping around.
        sexPicker.setCyclic(false)
        val sexList = mutableListOf<String>()
        sexList.add("男")
        sexList.add("女")

        val sexAdapter = WheelItemAdapter(sexList)
        sexPicker.adapter = sexAdapter
        sexPicker.currentItem = 0
        view.findViewById<View>(R.id.submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentSex = sexList[sexPicker.currentItem]
                // The label string itself goes to the listener, not its index.
                stringResListener.result(currentSex)
                dismiss()
            }
        })

        dialog!!.setContentView(view)
        dialog!!.show()
    }

    /**
     * 查看所有的资料下载提示,给出截图关键字
     */
    fun lookAllMaterial(tips: String) {
        if (check()) return

        val activity = dialog!!.ownerActivity
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_look_all_material, null, false)
        val img1 = view.findViewById<ImageView>(R.id.img1)
        val img2 = view.findViewById<ImageView>(R.id.img2)
        view.findViewById<TextView>(R.id.tips).text = tips
        val close = view.findViewById<View>(R.id.close)
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        // These locals are shared by the Glide targets and the click handlers. They stay null
        // until loading finishes, so a tap before then does nothing.
        var bitmap1: Bitmap? = null
        var bitmap2: Bitmap? = null
        // Both images load asynchronously and independently from fixed remote addresses. Each
        // target shows its bitmap and keeps it for the tap handler.
        Glide.with(activity!!)
            .asBitmap()
            .load("https://cdn.example/app/customer/customer_1.png")
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    bitmap1 = resource
                    img1.setImageBitmap(resource)
                }
            })

        Glide.with(activity!!)
            .asBitmap()
            .load("https://cdn.example/app/customer/customer_2.png")
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    bitmap2 = resource
                    img2.setImageBitmap(resource)
                }
            })
        img1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Tapping a loaded image hands its bitmap to AppUtils.insertImage. The dialog
                // stays open.
                bitmap1?.let { AppUtils.insertImage(it) }
            }
        })
        img2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                bitmap2?.let { AppUtils.insertImage(it) }
            }
        })

        dialog!!.setContentView(view)
        dialog!!.show()
    }

    /**
     * RecycleView 展示充满屏幕
     */
    fun webPicLook(data: List<String>, current: Int) {
        if (check()) return

        // The cast relies on ownerActivity being an AppCompatActivity, which is the parameter type
        // of all four builders.
        val activity = dialog!!.ownerActivity as AppCompatActivity
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_web_pic_look, null, false)
        val position = view.findViewById<TextView>(R.id.position)
        // The counter is 1-based: current 0 with five images shows "1/5".
        position.text = "${current + 1}/${data.size}"
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // A horizontal list; with the PagerSnapHelper below, each swipe settles on one image, so
        // it behaves as a pager.
        recyclerView.layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.HORIZONTAL,
            false
        )
        // toMutableList hands the adapter a copy, so later changes to the caller's list do not
        // reach it.
        val imagesAdapter = RyImageAdapter(activity, data.toMutableList())
        // Tapping any image closes the viewer.
        imagesAdapter.itemClickListener = object : OnRyClickListener<String> {
            override fun onClick(view: View?, data: String?, index: Int) {
                dismiss()
            }
        }
        recyclerView.adapter = imagesAdapter
        // The counter follows the position the snap helper settles on, so it changes on flings
        // and slow drags without a scroll listener.
        val snapHelper = object : PagerSnapHelper() {
            override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
                val snapView = super.findSnapView(layoutManager)
                if (snapView != null) position.text = "${layoutManager.getPosition(snapView) + 1}/${data.size}"
                return snapView
            }

            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int
            ): Int {
                // For a fling the target position is known before scrolling, so the counter
                // changes as the fling starts rather than when it ends.
                val newPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                position.text = "${newPos + 1}/${data.size}"
                return newPos
            }
        }
        snapHelper.attachToRecyclerView(recyclerView)
        // Jumps to the requested image without animation before the dialog is shown.
        recyclerView.scrollToPosition(current)
        dialog!!.setContentView(view)
        dialog!!.show()
    }

    /**
     * 通用协议，包含服务协议和隐私政策
     */
    fun enterScheme(sureListener: View.OnClickListener, cancelListener: View.OnClickListener) {
        if (check()) return

        // Reads the activity with a null-safe return instead of the !! used elsewhere.
        val activity = dialog?.ownerActivity ?: return
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_enter_scheme, null, false)
        val text = view.findViewById<TextView>(R.id.tips)

        // Two ranges, [124,132) and [133,139), get the accent color, 16dp text and a click action.
        // The range [60,66) gets the accent color and a click action at normal size.
        val spannableString = SpannableString(enterHtml)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)),
            124,
            132,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)),
            133,
            139,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)),
            60,
            66,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // With dip set to true, AbsoluteSizeSpan treats 16 as dp, so the size scales with screen
        // density.
        spannableString.setSpan(AbsoluteSizeSpan(16, true), 124, 132, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(16, true), 133, 139, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        val clickableSpan = object : ClickableSpan() {
            // Not calling super leaves the paint colour alone, so the text keeps the
            // ForegroundColorSpan accent colour; only the underline is turned off.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                // The first range calls Jumper.registerScheme, the second Jumper.privateScheme,
                // and the third opens a fixed web page through Jumper.web.
                Jumper.registerScheme()
            }
        }

        val clickableSpan2 = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                Jumper.privateScheme()
            }
        }

        val clickableSpan3 = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                Jumper.web("https://www.umeng.com/page/policy")
            }
        }

        spannableString.setSpan(clickableSpan, 124, 132, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(clickableSpan2, 133, 139, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(clickableSpan3, 60, 66, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        text.movementMethod = LinkMovementMethod.getInstance()
        text.text = spannableString

        // The caller's listener runs first and the dialog closes afterwards; the close button does
        // the same with cancelListener.
        view.findViewById<View>(R.id.submit).setOnClickListener { v ->
            sureListener.onClick(v)
            dismiss()
        }
        view.findViewById<View>(R.id.close).setOnClickListener { v ->
            cancelListener.onClick(v)
            dismiss()
        }

        dialog!!.setContentView(view)
        dialog!!.show()
    }

    /**
     * 投票成功弹窗
     */
    fun voteSuccess() {
        if (check()) return

        val activity = dialog!!.ownerActivity
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_vote_success, null, false)
        // A tap anywhere on the layout closes the dialog.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        dialog!!.setContentView(view)
        dialog!!.show()
    }

    /**
     * Shows a cover image loaded through AppUtils.loadImage with 15f. Tapping the image opens
     * target through Jumper.web and leaves the dialog open; only the close button dismisses it.
     */
    fun receiverMessage(cover: String, target: String) {
        if (check()) return

        val activity = dialog!!.ownerActivity
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_activity_push, null, false)
        view.findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        val img = view.findViewById<ImageView>(R.id.cover)
        AppUtils.loadImage(activity!!, cover, img, 15f)
        img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Jumper.web(target)
            }
        })
        dialog?.setContentView(view)
        dialog?.show()
    }


    /**
     * 注销提示
     */
    fun unregisterTip(agreeListener: View.OnClickListener) {
        if (check()) return

        val activity = dialog!!.ownerActivity
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_unregister_tips, null, false)
        view.findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        // The agree listener is attached as given, so the dialog stays open after agreeing unless
        // that listener calls dismiss(). focusTip, by contrast, closes after calling its listener.
        view.findViewById<View>(R.id.agree).setOnClickListener(agreeListener)
        dialog?.setContentView(view)
        dialog?.show()
    }

    /**
     * 关注成功提示
     */
    fun focusTip(agreeListener: View.OnClickListener) {
        if (check()) return

        val activity = dialog!!.ownerActivity
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_focus_success_tips, null, false)
        view.findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        view.findViewById<View>(R.id.agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                agreeListener.onClick(v)
                dismiss()
            }
        })
        dialog?.setContentView(view)
        dialog?.show()
    }

    /**
     * 首页活动弹窗
     */
    fun homeActivity(data: BannerVo) {
        if (check()) return

        val activity = dialog!!.ownerActivity
        val view = LayoutInflater.from(activity!!)
            .inflate(R.layout.dialog_home_activity, null, false)
        view.findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        val img = view.findViewById<ImageView>(R.id.cover)
        // The image is 4/5 of the reported screen width and 5/3 as tall as it is wide: a width of
        // 1080 gives 864 by 1440.
        val imageWidth = CommUtils.getScreenWith(activity) * 4 / 5
        img.layoutParams.width = imageWidth
        img.layoutParams.height = imageWidth * 5 / 3
        // A null or empty cover skips loading, so the resized view gets no image from here.
        if (!data.cover.isNullOrEmpty()) {
            AppUtils.loadImage(activity, data.cover!!, img, 25f)
        }
        img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps do nothing when there is no target. With a target, the tap opens it through
                // Jumper.web and leaves the dialog open.
                if (!data.target.isNullOrEmpty()) {
                    Jumper.web(data.target!!)
                }
            }
        })
        dialog?.setContentView(view)
        dialog?.show()
        // Stores the show time in epoch milliseconds under lastHomeDialogKey, written after show()
        // is called.
        PreUtils.saveLong(AppKeys.lastHomeDialogKey, System.currentTimeMillis())
    }

    /**
     * Returns true, meaning do not show, when the dialog is null, already showing, has no owner
     * activity, or its activity is finishing. Only an existing, hidden dialog with a live activity
     * returns false.
     */
    private fun check(): Boolean {
        dialog?.let {
            if (it.isShowing) return true
            it.ownerActivity?.let { activity ->
                if (activity.isFinishing) return true
            } ?: return true
        } ?: return true
        return false
    }

    /**
     * Hides the dialog but keeps the reference. A later content call without a new builder passes
     * check() again as long as that dialog's activity is still alive.
     */
    fun dismiss() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

}
