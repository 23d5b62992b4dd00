/*
 * Event and parameter names used in analytics reporting.
 */
package com.evrovik.analytics

object Constants {
    const val PARAM_IS_BIG_SCREEN = "isBigScreen"
    const val EVENT_CONFIGURATION_CHANGED = "configurationChanged"
}
