/*
 * Bridges the server's file endpoints and the local Room store for attachments. Each upload first
 * fetches an upload token, then sends a multipart body to the current account's boxUrl and parses
 * the reply into a File. Attaching, detaching and saving then link that file to a model id. The
 * live list reads Room rows keyed by that same id (the foreignKey set in saveFile) and drops stale
 * download records before posting. Remote and local deletion are separate calls, and neither
 * triggers the other.
 */
package com.evrovik.base.model

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.file.deleteDownloadRecord
import com.evrovik.base.file.downloadedFileExists
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.DownloadState
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.toFile
import com.evrovik.base.network.ProgressRequestBody
import com.evrovik.base.network.currentJson
import com.evrovik.base.network.request
import com.evrovik.base.tools.fileName
import com.evrovik.base.tools.fileUriToRequestBody
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody

object FileRepository {

    /**
     * Each Room emission is checked on a new IO coroutine, so the result is delivered with
     * postValue. Only the first DONE record whose local file is missing is deleted per emission.
     * That emission is then not posted at all, so observers keep the previous list until a later
     * emission passes the check.
     */
    suspend fun getFileWithDownloadRecordList(foreignKey: String): LiveData<List<FileWithRecord>> {
        val fileListLiveData = MediatorLiveData<List<FileWithRecord>>()
        sharedRoom.await().fileDao().getLiveFileWithRecordList(foreignKey)
            .let { fileListLiveData.addSource(it) { list ->
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch {
                    // A finished download whose local file is gone loses its record instead of being posted
                    list.orEmpty().forEach {
                        if (it.downloadRecord?.state == DownloadState.DONE.value
                            && !downloadedFileExists(it.downloadRecord)
                        ) {
                            deleteDownloadRecord(it.file.id)
                            return@launch
                        }
                    }
                    fileListLiveData.postValue(list)
                } } }

        return fileListLiveData
    }

    /**
     * Yields an empty string, not null, when the reply has no string "value".
     */
    suspend fun getFileUpdateToken(): String =
            Parser(ParserData(JsonDsl(), request(BaseServices::class) { getUploadToken() }.data))
                    .operation.directReturn("value", String::class) ?: ""

    /**
     * Returns null before any upload if the Uri has no resolvable name or no token comes back. The
     * token request goes to the default service base, while the upload goes to the current
     * account's boxUrl. The uploadKey is handed to ProgressRequestBody to identify this upload.
     */
    suspend fun uploadFile(
            fileUri: Uri, uploadKey: String, scope: UploadFileScope = UploadFileScope.Attachment): File? {
        val fileName = fileName(fileUri) ?: return null
        val uploadToken = request(BaseServices::class) {
            Parser(ParserData(JsonDsl(), getUploadToken().data)).operation.directReturn("value", String::class)
        } ?: return null

        return request(BaseServices::class, getCurrentAuthRecord().boxUrl) {
            val progressRequestBody = ProgressRequestBody(uploadKey, MultipartBody.Builder()
                    .setType("multipart/form-data".toMediaType())
                    .addFormDataPart("title", fileName)
                    .addFormDataPart("file", fileName, fileUriToRequestBody(fileUri))
                    .build())

            Parser(ParserData(JsonDsl(), uploadFile(uploadToken, scope.value, progressRequestBody).data))
                    .currentJson().toFile()
        }
    }

    /**
     * Same flow as uploadFile, except the title part is always "avatar.png" whatever the real file
     * name, and scope is passed as a raw Int rather than an UploadFileScope.
     */
    suspend fun uploadCoverFile(fileUri: Uri, uploadKey: String, scope: Int): File? {
        val fileName = fileName(fileUri) ?: return null
        val uploadToken = request(BaseServices::class) {
            Parser(ParserData(JsonDsl(), getUploadToken().data)).operation.directReturn("value", String::class)
        } ?: return null

        return request(BaseServices::class, getCurrentAuthRecord().boxUrl) {
            val progressRequestBody = ProgressRequestBody(uploadKey, MultipartBody.Builder()
                    .setType("multipart/form-data".toMediaType())
                    .addFormDataPart("title", "avatar.png")
                    .addFormDataPart("file", fileName, fileUriToRequestBody(fileUri))
                    .build())

            Parser(ParserData(JsonDsl(), uploadFile(uploadToken, scope, progressRequestBody).data))
                    .currentJson().toFile()
        }
    }

    suspend fun addAttachment(
            application: Application, model: Model,
            modelId: String, file: File): String? {
        // Var carries the id out of the request block. The method returns null if the block never
        // assigns it, and an empty string when the reply's "value" object has no "_id".
        val recordId = Var<String>()
        request(BaseServices::class) {
            // The source field is always sent as 1.
            val data = addAttachment(application.value, model.value, modelId, mapOf(
                    "attachment_id" to file.id,
                    "source" to 1
            )).data
            Parser(ParserData(JsonDsl(), data)).invoke("value") {
                recordId.value = operation.directReturn("_id", String::class) ?: ""
            }
        }
        return recordId.value
    }

    suspend fun saveFile(modelId: String, file: File) {
        // Mutates the caller's File so its foreignKey matches the key queried by
        // getFileWithDownloadRecordList, which makes the row appear in that model's live list.
        file.foreignKey = modelId
        sharedRoom.await().fileDao().insertFile(file)
    }

    suspend fun deleteAttachmentFromObject(application: Application,
                                           `object`: String, objectId: String,
                                           attachmentId: String): Boolean {
        // Ends up false both when the block leaves it unset and when "value" is missing or not a
        // Boolean.
        val deleteSuccess = Var<Boolean>()
        request(BaseServices::class) {
            val data = deleteAttachmentFromObject(
                    application.value, `object`, objectId, attachmentId
            ).data
            val parser = Parser(ParserData(JsonDsl(), data))
            deleteSuccess.value = parser.operation.directReturn("value", Boolean::class) ?: false
        }
        return deleteSuccess.value ?: false
    }

    suspend fun deleteLocalAttachmentFromObject(objectId: String, attachmentId: String) {
        // The file row is removed only for this object, but the download record is deleted by
        // attachment id alone.
        sharedRoom.await().fileDao().deleteFile(attachmentId, objectId)
        sharedRoom.await().downloadRecordDao().deleteRecord(attachmentId)
    }
}
