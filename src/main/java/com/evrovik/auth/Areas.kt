package com.evrovik.auth

import com.evrovik.auth.model.data.Area
import com.evrovik.base.tools.stringRes

/**
 * The phone areas the SMS sign-in offers; the first is the default.
 */
internal val areas = arrayOf(Area(stringRes(R.string.area_china_mainland), "+86", "0086"))
