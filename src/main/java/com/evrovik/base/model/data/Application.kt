/*
 * Lists the application modules, each with a numeric key, a display-name string resource and a
 * string value.
 */
package com.evrovik.base.model.data

import androidx.annotation.StringRes
import com.evrovik.base.R

enum class Application(
        val key: Int, @StringRes val nameRes: Int,
        val value: String
) {
    AGILE(70, R.string.module_agile, "agile"),
    TESTHUB(100, R.string.module_test_hub, "testhub"),
    WIKI(110, R.string.module_wiki, "wiki"),
    FLOW(140, R.string.module_flow, "flow"),
    SHIP(160, R.string.module_ship, "ship"),
    DISCUSS(130, R.string.module_discuss, "discuss"),
    TEAMS(130, R.string.module_teams, "teams");

    companion object {
        /**
         * Scans in declaration order and returns the first match, so key 130, shared by DISCUSS
         * and TEAMS, yields DISCUSS, and an unknown key gives null.
         */
        fun findByKey(key: Int): Application? {
            values().forEach {
                if (it.key == key) {
                    return it
                }
            }
            return null
        }

    }
}
