/*
 * A no-op builder step for widget-list LiveData scopes that emits nothing.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveDataScope

import com.evrovik.model.data.Widget

suspend fun LiveDataScope<List<Widget>>.emitNothing() {
 // expressing no operation
}
