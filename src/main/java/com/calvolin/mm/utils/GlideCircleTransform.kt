/*
 * Glide transformation that crops each bitmap to a circle. All instances are interchangeable: they
 * share one cache key, compare equal and hash alike.
 */
package com.calvolin.mm.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops to a circle that fits the target size.
 */
class GlideCircleTransform : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The fixed key lets Glide reuse cached circles made by any instance.
        messageDigest.update("GlideCircleTransform".toByteArray())
    }

    /**
     * Consistent with the fixed key and hashCode, so Glide sees every instance as the same
     * transformation.
     */
    override fun equals(other: Any?): Boolean = other is GlideCircleTransform

    override fun hashCode(): Int = "GlideCircleTransform".hashCode()
}
