/*
 * The view model lists a work item's attachments with their download records, re-querying whenever
 * the detail view model's work item changes, and it handles uploads and deletions. addAttachment
 * adds a URI to uploadingUris, launches an upload job kept in uploadJobMap, links the uploaded
 * file to the work item and fires uploadSuccessEvent. Its finally block removes the URI whether
 * the job succeeds, fails or is cancelled. The RecyclerViewViewModel delegate is looked up by
 * reflection at construction, so a missing @Default factory throws right there.
 */
package com.evrovik.agile.detail.page

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.file.uploadFile
import com.evrovik.base.model.FileRepository
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.network.unregisterRequestProgressListener
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 工作项详情附件页的 ViewModel
 */
class AttachmentPagerViewModel(
        private val detailViewModel: WorkItemDetailViewModel
) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    val fileWithRecordList: LiveData<List<FileWithRecord>> = liveData(authScope.coroutineContext) {
        emitSource(detailViewModel.workItemWithProps.switchMap { props ->
            liveData {
                // When no work item is loaded, the query runs with an empty id.
                emitSource(FileRepository.getFileWithDownloadRecordList(props?.workItem?.id ?: ""))
            }
        })
    }

    val uploadingUris = MutableLiveData<List<Uri>>()
    val uploadSuccessEvent = EventLiveData<Any>()
    val loadingToastCancelEvent = EventLiveData<Any>()

    private val uploadJobMap = mutableMapOf<Uri, Job>()

    /**
     * Exceptions from the repository are swallowed, so callers learn of completion only through
     * loadingToastCancelEvent.
     */
    fun deleteAttachment(attachment: File) {
        authScope.launch {
            try {
                FileRepository.deleteAttachmentFromObject(
                        application = Application.AGILE,
                        `object` = "work-items",
                        objectId = attachment.foreignKey,
                        attachmentId = attachment.id
                )
            } catch (e: Exception) {
            } finally {
                // This fires whether the deletion succeeded or threw.
                loadingToastCancelEvent.update()
            }
        }
    }

    fun addAttachment(uri: Uri) {
        // A URI that is already uploading is ignored, so each URI has at most one job.
        if (uploadingUris.value?.contains(uri) == true) return
        // A new list is built instead of mutating the current one, so observers receive a distinct
        // value.
        val uris = ArrayList<Uri>()
        uris.addAll(uploadingUris.value ?: listOf())
        uris.add(uri)
        uploadingUris.value = uris
        val job = authScope.launch {
            try {
                val uploadResult = uploadFile(uri)
                // A null upload result skips linking and the success event, but the finally block
                // still runs.
                uploadResult?.let {
                    val workItemId = detailViewModel.workItemId
                    AgileRepository.addWorkItemAttachment(workItemId, it)
                    uploadSuccessEvent.update()
                }
            } finally {
                // NonCancellable lets this cleanup switch to Main even after the job is cancelled;
                // otherwise withContext would throw CancellationException and leave the URI
                // listed.
                withContext(NonCancellable + Dispatchers.Main) {
                    uploadingUris.value = uploadingUris.value?.filter { it != uri }
                }
                unregisterRequestProgressListener(uri.toString())
            }
        }
        uploadJobMap[uri] = job
    }

    /**
     * Removing the URI here updates the list at once, before the job's own finally block runs.
     */
    fun cancelUpload(uri: Uri) {
        authScope.launch(Dispatchers.Main) {
            uploadingUris.value = uploadingUris.value?.filter { it != uri }
            // Entries are removed only here, so cancelling a job that has already finished does
            // nothing.
            uploadJobMap[uri]?.let {
                it.cancel()
                uploadJobMap.remove(uri)
            }
        }
    }
}

// 在 RecyclerViewViewModel 的伴生对象中查找带 @Default 注解的工厂方法，并用它创建委托实例
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(kClass.createType())) {
                // The first matching companion function is called with the companion instance as
                // its receiver.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}
