package com.calvolin.mm.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.utils.Jumper
import com.ralratia.org.mylibrary.manager.ActivityManager

class SchemeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.getManager().add(this)
        // The URI's path must equal a route exactly, e.g. calvolin://link/app/home. No data
        // matches no branch.
        when (intent.data?.path) {
            home -> {
                Jumper.home()
            }
            detail -> {
                Jumper.aboutApp()
            }
        }
        finish()
    }

    companion object {
        //启动默认参数
        const val home = "/app/home"
        const val detail = "/app/detail"
    }
}
