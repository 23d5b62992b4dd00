/*
 * Loads an avatar URL into a circle-cropped image with Glide. SVG URLs go through a
 * PictureDrawable request. Other URLs are rewritten by AvatarUtils.convertAvatarUrl for the view's
 * current size and remembered, so onSizeChanged can reload them once the real size is known.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.graphics.drawable.PictureDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.evrovik.base.R
import com.evrovik.base.image.SvgSoftwareLayerSetter
import kotlin.math.min

class AvatarImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var avatarSize: Int? = null
    private var avatarUrl: String? = null
    var placeholder = R.drawable.shape_circle

    fun setUrl(url: String?) {
        if (url != null && url.endsWith(".svg")) {
            // avatarUrl is cleared for SVGs, so a resize does not trigger a reload.
            avatarUrl = null
            Glide.with(context).`as`(PictureDrawable::class.java)
                .listener(SvgSoftwareLayerSetter())
                .placeholder(placeholder)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .load(url)
                .into(this)
        } else {
            // Before the first layout avatarSize is null, which makes convertAvatarUrl pick 40x40.
            // The request is repeated from onSizeChanged with the measured size.
            avatarUrl = url
            Glide.with(context)
                .load(AvatarUtils.convertAvatarUrl(url, avatarSize))
                .placeholder(placeholder)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(this)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The smaller side is used, so a 60×100 view requests the 80x80 variant.
        avatarSize = min(w, h)
        avatarUrl?.let {
            setUrl(it)
        }
    }
}
