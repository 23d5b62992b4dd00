/*
 * Wraps a response body so that each read through its source adds the bytes read to a running
 * total. It then reports that total, the content length and an end flag to the listeners stored in
 * progressListeners under this url. Those listeners are removed at end of stream or on close.
 */
package com.evrovik.base.network

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

class ProgressResponseBody(
    val url: String,
    private val responseBody: ResponseBody
) : ResponseBody() {
    override fun contentType(): MediaType? = responseBody.contentType()
    override fun contentLength(): Long = responseBody.contentLength()

    /**
     * Lazy, so repeated source() calls share one wrapper and therefore one running total.
     */
    private val bufferedSource: BufferedSource by lazy {
        object : ForwardingSource(responseBody.source()) {
            var totalBytesRead = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                val contentLength = responseBody.contentLength()
                // A read that returns -1 marks end of stream and adds nothing to the total.
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                val listeners = progressListeners[url]
                listeners?.forEach {
                    it.onProgress(totalBytesRead, contentLength, bytesRead == -1L)
                }
                if (bytesRead == -1L) progressListeners.remove(url)
                return bytesRead
            }

            override fun close() {
                progressListeners.remove(url)
                super.close()
            }
        }.buffer()
    }

    override fun source(): BufferedSource = bufferedSource
}
