/*
 * Glide transformation that center-crops the bitmap to the target size and then rounds its corners
 * by radius pixels. The cache key, equals and hashCode all include radius, so transformations with
 * different radii are cached apart and must stay consistent.
 */
package com.zalraNia.nightVison.main.baseTools

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class RoundedCornerCenterCrop(val radius: Int = 0) : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // For example, radius 16 produces the key text of the class name followed by "16".
        messageDigest.update((javaClass.name + radius).toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?) = other is RoundedCornerCenterCrop && other.radius == radius

    override fun hashCode() = javaClass.name.hashCode() * 31 + radius

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Cropping first makes the corners round on the final output size.
        val bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, bitmap, radius)
    }


}
