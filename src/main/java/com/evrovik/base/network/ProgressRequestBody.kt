/*
 * Wraps a request body so that writing it reports upload progress to the listeners registered
 * under requestKey. writeTo routes the body through a counting forwarding sink, and each write
 * notifies the listeners. When the count reaches the declared length, the key's listeners are
 * removed, so later writes notify nobody. If the length is unknown, the listeners are removed only
 * after the whole body has been written.
 */
package com.evrovik.base.network

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBody(
    private val requestKey: String,
    private val requestBody: RequestBody
) : RequestBody() {

    private var bytesUploaded = 0L

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun writeTo(sink: BufferedSink) {
        // Reset so that a second writeTo, such as on a retried request, counts from zero; each
        // call also builds a fresh counting sink.
        bytesUploaded = 0L
        val wrappedSink = sink(sink).buffer()
        requestBody.writeTo(wrappedSink)
        // The buffered wrapper holds bytes until it is flushed, so without this the last chunk
        // would never reach the counting sink.
        wrappedSink.flush()
        // With an unknown length, completion is signalled once the body has been written.
        if (contentLength() == -1L) {
            requestProgressListeners.remove(requestKey)?.forEach {
                it.onProgress(bytesUploaded, -1L, true)
            }
        }
    }

    private fun sink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            var bytesWritten = 0L
            var contentLength = 0L

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // Example: a 1000-byte body written as 400 then 600 reports (400, 1000, false) and
                // then (1000, 1000, true). An unknown length stays -1, so done is never true here,
                // and completion comes from writeTo instead.
                if (contentLength == 0L) {
                    contentLength = contentLength()
                }

                bytesWritten += byteCount
                bytesUploaded = bytesWritten
                requestProgressListeners[requestKey]?.forEach {
                    it.onProgress(bytesWritten, contentLength, bytesWritten == contentLength)
                }
                if (bytesWritten == contentLength) {
                    requestProgressListeners.remove(requestKey)
                }
            }
        }
    }
}
