/*
 * Numeric codes for the organization, team and user scope levels.
 */
package com.evrovik.wiki.model.data

enum class ScopeType(val value: Int) {
    ORGANIZATION(1),
    TEAM(2),
    USER(3)
}
