/*
 * Adapts a function into an Observer that passes each changed value to it; equality and hash code
 * follow the wrapped function, so two wrappers of one function compare equal.
 */
package com.evrovik.discuss.detail

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (value: Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
	override fun getFunctionDelegate(): Function<*> = function

	override fun onChanged(value: Any?) {
		function(value)
	}

	override fun equals(other: Any?): Boolean =
		other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

	override fun hashCode(): Int = functionDelegate.hashCode()
}
