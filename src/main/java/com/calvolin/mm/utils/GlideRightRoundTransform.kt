package com.calvolin.mm.utils

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops to the target size and rounds the right corners only; radius is in dp.
 */
class GlideRightRoundTransform(radius: Float) : BitmapTransformation() {
    private val radius = radius * Resources.getSystem().displayMetrics.density

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Cropped here because a set transformation replaces the ImageView's own centerCrop.
        val bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, bitmap, 0f, radius, radius, 0f)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideRightRoundTransform$radius".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is GlideRightRoundTransform && other.radius == radius

    override fun hashCode(): Int = "GlideRightRoundTransform$radius".hashCode()
}
