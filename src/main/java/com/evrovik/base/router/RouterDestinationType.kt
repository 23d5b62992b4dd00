/*
 * Numbers each destination kind; the number is what RouterDestination serializes as "type".
 */
package com.evrovik.base.router

enum class RouterDestinationType(val value: Int) {
    DEEPLINK(0)
}
