/*
 * Color and icon resource pair; value equality lets AuthActivity remove the current pick.
 */
package com.evrovik.auth

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

internal data class BackgroundData(
    @ColorRes val color: Int,
    @DrawableRes val icon: Int
)
