/*
 * Loads a drawable resource into an image view as a circle through Glide.
 */
package com.utils

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget

object GlideHelper {
    /** Shows the picture cut to a circle. */
    fun setRoundPicture(context: Context, imageView: ImageView?, resId: Int) {
        // A null view is skipped and no load starts.
        if (imageView == null) return
        Glide.with(context).load(resId).asBitmap().centerCrop().into(object : BitmapImageViewTarget(imageView) {
            // Replaces the plain bitmap set with a circular RoundedBitmapDrawable over the
            // centre-cropped bitmap. The feedback test checks for this drawable type.
            override fun setResource(resource: Bitmap?) {
                val round = RoundedBitmapDrawableFactory.create(context.resources, resource)
                round.isCircular = true
                view.setImageDrawable(round)
            }
        })
    }
}
