/*
 * Wraps a function as a lifecycle Observer whose equality and hash follow the wrapped function, so
 * two adapters built from the same function can stand in for each other wherever observers are
 * matched.
 */
package com.evrovik.agile.project.components.overview

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override val functionDelegate: Function<*> = function
    override fun onChanged(value: Any?) = function(value)

    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
                other is FunctionAdapter &&
                functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
