/*
 * An enum with the two constants X and Z and no behaviour.
 */
package com.evrovik.agile.project

enum class ContentRelativeLocation {
    X, Z
}
