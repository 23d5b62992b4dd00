/*
 * Callback contract for transfer progress updates and for cancellation.
 */
package com.evrovik.base.network

interface ProgressListener {
    fun onProgress(read: Long, total: Long, done: Boolean)

    fun onCancel()
}
