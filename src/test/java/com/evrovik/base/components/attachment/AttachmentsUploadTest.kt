package com.evrovik.base.components.attachment

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.model.data.Model
import com.evrovik.base.network.RequestProgressListener
import com.evrovik.base.network.registerRequestProgressListener
import com.elnonia.common.Elnonia
import java.io.File
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AttachmentsUploadTest {

    private val server = MockWebServer()

    @After
    fun stopServer() = server.close()

    @Test
    fun uploadsAFileWithProgressAndListsItAsAnAttachment() {
        startAuthFramework()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val body = when (request.url.encodedPath) {
                    "/api/typhon/secret/file/upload-token" -> """{"value": "upload-token"}"""
                    "/file/upload" -> """{"_id": "f1", "title": "report.txt", "file_type": 1, "created_at": 1700000000}"""
                    "/api/agile/work-items/w1/attachment" -> """{"value": {"_id": "r1"}}"""
                    "/api/ladon/relation/related-items" -> """{"value": []}"""
                    else -> return MockResponse.Builder().code(404).build()
                }
                return MockResponse.Builder().addHeader("Content-Type", "application/json")
                    .body("""{"code": 200, "data": $body}""").build()
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = server.url("/").toString()
        val record = AuthRecord("team1", "u1", "token", url, url, url, url, url.trimEnd('/'))
        runBlocking(Dispatchers.IO) { setCurrentAuthRecord(record) }
        awaitCachedRecord(record)

        val file = File(Elnonia.applicationContext.cacheDir, "report.txt").apply { writeText("quarterly numbers") }
        val uri = Uri.fromFile(file)
        var progress = Triple(0L, 0L, false)
        registerRequestProgressListener(uri.toString(), object : RequestProgressListener {
            override fun onProgress(write: Long, total: Long, done: Boolean) {
                progress = Triple(write, total, done)
            }
        })

        val viewModel = AttachmentsHelperViewModel("key", "w1", Model.WORK_ITEM, Application.AGILE, MutableLiveData(true), "group")
        viewModel.content.observeForever { }
        viewModel.uploading.value = true
        viewModel.addAttachment(uri)
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.content.value?.attachments?.isNotEmpty() == true && viewModel.uploading.value == false) return@repeat
            Thread.sleep(10)
        }

        val attachments = viewModel.content.value!!.attachments
        assertEquals(listOf("report.txt"), attachments.map { (it as FileWithRecord).file.title })
        // The upload's progress reached the listener of its row, the whole multipart body included.
        assertTrue(progress.first > file.length())
        assertTrue(viewModel.uploadingUris.value!!.isEmpty())
        val paths = (0 until server.requestCount).map { server.takeRequest().url.encodedPath }
        assertTrue(paths.containsAll(listOf("/file/upload", "/api/agile/work-items/w1/attachment")))
    }
}
