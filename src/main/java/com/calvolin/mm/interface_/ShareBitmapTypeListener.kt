/*
 * Callback that receives a Bitmap together with the ShareType chosen for it.
 */
package com.calvolin.mm.interface_

import android.graphics.Bitmap

interface ShareBitmapTypeListener {
    fun result(bitmap: Bitmap, shareType: ShareType)
}
