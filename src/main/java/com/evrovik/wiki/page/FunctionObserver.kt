package com.evrovik.wiki.page

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(p0: Any?) {
        function(p0)
    }

    /**
     * Equality follows the wrapped function, so a new wrapper around the same lambda matches one
     * already registered.
     */
    override fun equals(o: Any?): Boolean {
        return o is Observer<*> && o is FunctionAdapter && getFunctionDelegate() == o.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * This agrees with equals by hashing the same function.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

}
