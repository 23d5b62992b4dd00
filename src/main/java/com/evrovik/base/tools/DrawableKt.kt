/*
 * Resolves a drawable resource id to a Drawable with the current activity context, or with the
 * application context when reading that throws.
 */
package com.evrovik.base.tools

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.elnonia.common.Elnonia

/**
 * get drawable
 */
fun @receiver:DrawableRes Int.drawableRes(
    context: Context = try {
        Elnonia.activityContext
    } catch (e: Exception) {
        Elnonia.applicationContext
    }
): Drawable? {
    return ContextCompat.getDrawable(context, this)
}

fun drawableRes(@DrawableRes id: Int): Drawable? = id.drawableRes()
