/*
 * A singleton callback that accepts a string map and does nothing with it.
 */
package com.evrovik.auth.model

internal object EmptyMapCallback : ((Map<String, String>) -> Unit) {
    override fun invoke(map: Map<String, String>) {

    }

}
