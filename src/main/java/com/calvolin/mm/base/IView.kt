package com.calvolin.mm.base

import androidx.appcompat.app.AppCompatActivity

/**
 * What a presenter knows of its screen: the activity it lives in, used as context and lifecycle owner.
 */
interface IView {
    fun mAtc(): AppCompatActivity
}
