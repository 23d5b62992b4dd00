/*
 * Numbered scope types 1 to 3; parsed dashboards keep scopeType as a raw Int.
 */
package com.evrovik.model.data

enum class DashboardScopeType(val value: Int) {
    ALL(1), PROTECT(2), PRIVATE(3)
}
