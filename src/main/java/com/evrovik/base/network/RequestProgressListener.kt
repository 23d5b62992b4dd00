/*
 * Callback given the bytes so far, the total length and whether the transfer ended.
 */
package com.evrovik.base.network

interface RequestProgressListener {
    fun onProgress(write: Long, total: Long, done: Boolean)
}
