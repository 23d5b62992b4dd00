/*
 * Converts any work item type id value to a string with toString.
 */
package com.evrovik.agile.model

internal object WorkItemTypeIdMapper : (Any) -> String {

    override fun invoke(value: Any): String {
        return value.toString()
    }
}
