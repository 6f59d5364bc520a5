/*
 * Request body over a byte array that reports sent / total bytes while it is written.
 */
package com.gardania.kefu.data

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

class ProgressRequestBody(
    private val bytes: ByteArray,
    private val mime: String,
    private val onProgress: (Long, Long) -> Unit,
) : RequestBody() {
    override fun contentType(): MediaType = mime.toMediaType()
    override fun contentLength(): Long = bytes.size.toLong()
    override fun writeTo(sink: BufferedSink) {
        val total = bytes.size.toLong()
        var sent = 0
        while (sent < bytes.size) {
            // The bytes go out in chunks of at most 8192, with a report after each. For 20000
            // bytes the callback sees 8192, 16384 and then 20000, each out of 20000. An empty
            // array writes nothing and never reports.
            val n = minOf(8192, bytes.size - sent)
            sink.write(bytes, sent, n)
            sent += n
            onProgress(sent.toLong(), total)
        }
    }
}
