/*
 * Plain holder of an action's id, optional icon and title.
 */
package com.evrovik.base.widgets.dialog

import android.graphics.drawable.Drawable

class DialogAction(
    val id: Int,
    val icon: Drawable?,
    val title: CharSequence,
)
