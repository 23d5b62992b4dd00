/*
 * Glide target that, once a bitmap has loaded, puts it into the html_image layer of a placeholder
 * LayerDrawable shown inside a TextView.
 */
package com.evrovik.base.text.rich

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.widget.TextView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evrovik.base.R
import com.evrovik.base.tools.dp

class HtmlImageTarget(
    private val drawable: LayerDrawable,
    private val textView: TextView
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The bitmap is scaled to exactly 100 by 60 dp with no filtering, so its aspect ratio is
        // not kept.
        drawable.setDrawableByLayerId(
            R.id.html_image, BitmapDrawable(
                textView.context.resources,
                Bitmap.createScaledBitmap(resource, dp(100), dp(60), false)
            )
        )
        // Setting the same text again makes the TextView draw again, so the replaced layer becomes
        // visible.
        textView.text = textView.text
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
