/*
 * Ties a download coroutine to its url. Cancelling stops the coroutine, calls onCancel on every
 * progress listener registered for that url, then removes the url's entry.
 */
package com.evrovik.base.file

import com.evrovik.base.network.progressListeners
import kotlinx.coroutines.Job

class FileDownloadJob(val url: String, internal val job: Job) {

    fun cancel() {
        if (!job.isCancelled) {
            job.cancel()
        }

        progressListeners[url]?.apply {
            this.forEach { it.onCancel() }
            clear()
        }
        progressListeners.remove(url)
    }
}
