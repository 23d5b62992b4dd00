/*
 * Small helpers: a coroutine debouncer, a run-once guard keyed by the receiver, and toasts shown
 * on the main thread.
 */
package com.evrovik.base.tools

import android.content.Context
import android.widget.Toast
import com.elnonia.common.Elnonia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.WeakHashMap

fun <T> debounce(
    delayMillis: Long = 300L,
    scope: CoroutineScope,
    action: suspend (T) -> Unit
): (T) -> Unit {
    // Captured by the returned lambda and shared by all of its calls.
    var debounceJob: Job? = null
    return { param: T ->
        debounceJob?.cancel()
        debounceJob = scope.launch {
            delay(delayMillis)
            action(param)
        }
    }
}

private val onceKeyMap = WeakHashMap<Any, Boolean>()

fun Any.once(block: () -> Unit) = synchronized(onceKeyMap) {
    if (onceKeyMap[this] == null) {
        block()
        // Marked only after block returns, so a throwing block runs again next time.
        onceKeyMap[this] = true
    }
}

fun toast(toast: String, context: Context = Elnonia.applicationContext) {
    // Launched on Main so callers on any thread can show a toast.
    CoroutineScope(Dispatchers.Main).launch {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
    }
}

fun String.toast() = toast(this)
