/*
 * Home category entry pairing a string resource and a drawable resource with a target string.
 */
package com.calvolin.mm.vo

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

class HomeCateVo : Serializable{

    /**
     * Defaults to 0, which is never a valid resource id, until assigned.
     */
    @StringRes
    var name = 0

    @DrawableRes
    var iconRes = 0

    var target = ""

}
