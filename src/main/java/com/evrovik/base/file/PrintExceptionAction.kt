/*
 * Error handler that only prints the throwable's stack trace.
 */
package com.evrovik.base.file

internal object PrintExceptionAction : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        exception.printStackTrace()
    }

}
