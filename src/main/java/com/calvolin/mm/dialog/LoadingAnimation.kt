/*
 * Reference-counted loading dialog shared across the app. Each lock raises a counter and shows the
 * dialog on the first one, and each unlock lowers it and dismisses the dialog at zero. A
 * ReentrantLock serializes lock and unlock. The dialog belongs to whichever activity was on top
 * when it was built. When the top activity changes or is finishing, the old dialog is dismissed
 * and the count reset before a new one is made.
 */
package com.calvolin.mm.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.calvolin.mm.R
import com.ralratia.org.mylibrary.comm.Logger
import com.ralratia.org.mylibrary.manager.ActivityManager
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

/**
 * 加载动画单例
 */
object LoadingAnimation {

    /**
     * The activity the current dialog was built for, compared with the top activity on each lock.
     */
    private var mContext: AppCompatActivity? = null
    private var alterDialog: Dialog? = null
    private val lock = ReentrantLock()

    @Volatile
    private var counts = AtomicInteger(0)

    fun lock() {
        lock.lock()
        try {
            val top = ActivityManager.getManager().top
            // rebuild the dialog when the top activity changed or is finishing
            if (mContext == null || mContext != top || top.isFinishing) {
                // Resetting here drops the counts from the old screen, so the following addCount
                // starts again at 1 and shows the new dialog.
                if (alterDialog != null) {
                    resetCounts()
                    alterDialog?.dismiss()
                    alterDialog = null
                }
                mContext = top
                alterDialog = Dialog(top, R.style.dialog)
                val window = alterDialog!!.window
                val lp = window!!.attributes
                window.setBackgroundDrawableResource(R.color.transparent)
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                lp.gravity = Gravity.CENTER
                window.attributes = lp
                val view = LayoutInflater.from(top).inflate(
                    R.layout.dialog_loading,
                    null,
                    false
                )
                alterDialog!!.setContentView(view)
            }
            addCount()
            Logger.error("lock count " + getCounts())
            // The dialog is shown only on the move from 0 to 1. Three nested locks give counts 1,
            // 2 and 3 and show the dialog once.
            if (getCounts() == 1) {
                // A finishing activity still has its lock counted, but the dialog is not shown.
                if (!mContext!!.isFinishing) {
                    alterDialog?.show()
                }
            }
        } catch (e: Exception) {
            // Any exception, including one from the force-unwraps, is printed, and finally still
            // releases the lock.
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }

    fun unlock() {
        lock.lock()
        try {
            jianCount()
            Logger.error("unlock count " + getCounts())
            if (getCounts() == 0) {
                alterDialog?.dismiss()
            }
            // An extra unlock drops the count below zero, and this sets it back: from count 0,
            // unlock gives -1, then reset gives 0, so the next lock shows the dialog again.
            if (getCounts() <= 0) {
                resetCounts()
                if (mContext != null && !mContext!!.isFinishing) {
                    alterDialog?.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }

    /**
     * These count helpers run under the object's monitor on top of the atomic operations. lock and
     * unlock call them while holding the ReentrantLock.
     */
    @Synchronized
    fun addCount() {
        counts.getAndIncrement()
    }

    @Synchronized
    fun jianCount() {
        counts.getAndDecrement()
    }

    @Synchronized
    fun getCounts(): Int = counts.get()

    @Synchronized
    fun resetCounts() {
        counts.getAndSet(0)
    }
}
