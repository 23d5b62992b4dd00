/*
 * Maps an Int to the Module whose key equals it, for example 110 to WIKI, and any other number to
 * null.
 */
package com.evrovik.base.model.data

fun Int.findModuleByKey(): Module? {
    return when (this) {
        Module.AGILE.key -> Module.AGILE
        Module.WIKI.key -> Module.WIKI
        Module.FLOW.key -> Module.FLOW
        else -> null
    }
}
