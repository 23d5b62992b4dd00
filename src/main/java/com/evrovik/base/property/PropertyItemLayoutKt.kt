/*
 * Spacing sizes shared by the row layouts, read once from dimension resources and truncated to
 * whole pixels.
 */
@file:JvmName("PropertyItemLayoutKt")

package com.evrovik.base.property

import com.evrovik.base.R
import com.evrovik.base.tools.dimenRes

internal val SPACING_H_SM = dimenRes(R.dimen.spacing_h_sm).toInt()
internal val SPACING_H_MD = dimenRes(R.dimen.spacing_h_md).toInt()
internal val SPACING_H_LG = dimenRes(R.dimen.spacing_h_lg).toInt()
internal val SPACING_V_XS = dimenRes(R.dimen.spacing_v_xs).toInt()
internal val SPACING_V_SM = dimenRes(R.dimen.spacing_v_sm).toInt()
