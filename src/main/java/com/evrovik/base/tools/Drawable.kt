/*
 * Resolves a drawable resource id through ContextCompat, using the application context unless
 * another is passed.
 */
package com.evrovik.base.tools

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.elnonia.common.Elnonia

fun Int.drawableRes(context: Context = Elnonia.applicationContext): Drawable? = ContextCompat.getDrawable(context, this)
