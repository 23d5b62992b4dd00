/*
 * Lists modules, each pairing a numeric key, a display string resource and a lowercase value.
 */
package com.evrovik.base.model.data

import com.evrovik.base.R

enum class Module(val key:Int, val nameRes:Int, val value: String) {
    AGILE(70, R.string.module_agile, "agile"),
    WIKI(110, R.string.module_wiki, "wiki"),
    FLOW(140, R.string.module_flow, "flow"),
}
