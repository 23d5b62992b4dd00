/*
 * Function that returns the same location string on every call.
 */
package com.evrovik.agile.model

private class LocationStringProvider(private val locationString: String): Function0<String> {
    override fun invoke() = locationString
}
