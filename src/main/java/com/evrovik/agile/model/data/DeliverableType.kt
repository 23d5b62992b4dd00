/*
 * Numeric deliverable content types, matched against the detail's type field.
 */
package com.evrovik.agile.model.data

enum class DeliverableType(val value: Int) {
    FILE(1),
    LINK(2),
    PAGE(3)
}
