/*
 * Merges the local file rows, links and page relations of one foreignKey, plus the uploading and
 * permission flags, into one Content through a MediatorLiveData, and toGroup exposes that content
 * under groupId. addAttachment records a uri in pendingUris and uploadingUris and starts a job
 * kept in uploadJobs; when the job ends or cancelUpload stops it, the uri leaves both lists. An
 * uploaded file reaches the list only through the local save that the file LiveData follows, while
 * page relations are refetched after each change. The recycler behaviour is delegated to an
 * instance found by reflection.
 */
package com.evrovik.base.components.attachment

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.FileRepository
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.tools.removeSharedViewModel
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.group.toGroup
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * Attachments of one object (files, links and related pages) and the uploads in flight. Files are
 * uploaded to the box, attached to the object and saved locally, where the file list follows them.
 */
class AttachmentsHelperViewModel(
    private val viewModelKey: String,
    private val foreignKey: String,
    private val model: Model,
    private val application: Application,
    private val permission: LiveData<Boolean>,
    groupId: String,
) : ViewModel(), RecyclerViewViewModel by findDefaultRecyclerViewViewModel() {

    /**
     * Attachments in shown order (files, then links, then pages), whether uploads are running and
     * whether the list may be edited.
     */
    data class Content(val attachments: List<Any>, val uploading: Boolean, val editable: Boolean)

    /**
     * Copied into Content; removeUploadingUri posts false once no uri is pending.
     */
    val uploading = MutableLiveData(false)

    /**
     * Snapshot of pendingUris, posted as a fresh copy so observers never hold the list that is
     * being changed.
     */
    val uploadingUris = MutableLiveData<List<Uri>>(emptyList())

    /**
     * Changed both by callers and by upload coroutines, so each change is made under a lock on
     * this list.
     */
    private val pendingUris = mutableListOf<Uri>()

    /**
     * Fired after a delete finishes, whether or not it succeeded.
     */
    val loadingToastCancelEvent = EventLiveData<Unit>()

    /**
     * Runs in authScope and follows the repository's LiveData of this object's file rows through
     * emitSource.
     */
    private val files = liveData(authScope.coroutineContext) {
        emitSource(FileRepository.getFileWithDownloadRecordList(foreignKey))
    }

    private val links = liveData(authScope.coroutineContext) {
        emitSource(BaseRepository.getLiveLinksWithForeignKey(foreignKey))
    }

    /**
     * Related pages as JSON objects, empty until loadPageRelations posts the first result.
     */
    val pageContent = MutableLiveData<List<JSONObject>>(emptyList())

    /**
     * Any source change rebuilds the whole Content: files, then links, then pages, with null lists
     * as empty and null flags as false; e.g. two files and one link give three entries.
     */
    val content: LiveData<Content> = androidx.lifecycle.MediatorLiveData<Content>().also { live ->
        val update = {
            live.value = Content(
                files.value.orEmpty() + links.value.orEmpty() + pageContent.value.orEmpty(),
                uploading.value == true,
                permission.value == true
            )
        }
        live.addSource(files) { update() }
        live.addSource(links) { update() }
        live.addSource(pageContent) { update() }
        live.addSource(uploading) { update() }
        live.addSource(permission) { update() }
    }

    val groupContent = content.toGroup(groupId)

    /**
     * Running upload jobs by uri, so cancelUpload can reach the job started for a given uri.
     */
    private val uploadJobs = mutableMapOf<Uri, Job>()

    init {
        // Page relations are fetched once at creation and then refetched by each relation change.
        loadPageRelations()
    }

    private fun loadPageRelations() {
        authScope.launch {
            // postValue because the coroutine may run off the main thread.
            pageContent.postValue(BaseRepository.getLadonRelations(model, foreignKey))
        }
    }

    fun addAttachment(uri: Uri) {
        // The lock keeps the add and the snapshot together, so the posted list matches pendingUris
        // at that moment.
        synchronized(pendingUris) {
            pendingUris += uri
            uploadingUris.postValue(pendingUris.toList())
        }
        // The job is stored so cancelUpload can stop it before it finishes.
        uploadJobs[uri] = authScope.launch {
            try {
                // The upload key is the uri, under which the upload row listens for progress.
                val file = FileRepository.uploadFile(uri, uri.toString())
                // The file is saved locally only when both the upload and the attach call return
                // non-null; otherwise nothing reaches the file list.
                if (file != null && FileRepository.addAttachment(application, model, foreignKey, file) != null) {
                    FileRepository.saveFile(foreignKey, file)
                }
            } finally {
                // Runs on success, failure or cancellation alike, so the upload row always
                // disappears when the job ends.
                uploadJobs.remove(uri)
                removeUploadingUri(uri)
            }
        }
    }

    fun cancelUpload(uri: Uri) {
        // remove returns null for a job that already ended; then only the uri is removed.
        uploadJobs.remove(uri)?.cancel()
        removeUploadingUri(uri)
    }

    /**
     * Removes the uri under the same lock as addAttachment and posts the new snapshot.
     */
    private fun removeUploadingUri(uri: Uri) {
        synchronized(pendingUris) {
            pendingUris -= uri
            uploadingUris.postValue(pendingUris.toList())
            // The uploading flag only drops to false when the last pending uri is gone.
            if (pendingUris.isEmpty()) uploading.postValue(false)
        }
    }

    fun deleteAttachment(fileWithRecord: com.evrovik.base.model.data.FileWithRecord) {
        authScope.launch {
            val id = fileWithRecord.file.id
            // The local copy is deleted only after the object reports the attachment removed.
            if (FileRepository.deleteAttachmentFromObject(application, model.value, foreignKey, id)) {
                FileRepository.deleteLocalAttachmentFromObject(foreignKey, id)
            }
            // Signalled after the attempt even when the removal failed.
            loadingToastCancelEvent.update(Unit)
        }
    }

    fun addLink(url: String?, text: String?) {
        authScope.launch {
            // The new link is not added to any list here; the links LiveData picks it up when the
            // repository changes.
            BaseRepository.addLink(application, model, foreignKey, url, text)
        }
    }

    fun deleteLink(link: com.evrovik.base.model.data.Link) {
        authScope.launch {
            BaseRepository.deleteLink(application, model, foreignKey, link.id)
            loadingToastCancelEvent.update(Unit)
        }
    }

    fun addPageRelation(pages: List<JSONObject>) {
        authScope.launch {
            // Ids already related or blank are skipped; e.g. known {a} and picked a, b and a blank
            // id leave only b.
            val known = pageContent.value.orEmpty().map { it.optString("_id") }.toSet()
            val ids = pages.map { it.optString("_id") }.filter { it.isNotEmpty() && it !in known }
            if (ids.isNotEmpty()) {
                // No server call when nothing new was picked.
                BaseRepository.addRelation(model, foreignKey, Model.PAGE.value, ids)
            }
            // Refetched even when no relation was added, so pageContent matches the repository.
            pageContent.postValue(BaseRepository.getLadonRelations(model, foreignKey))
        }
    }

    fun deletePageRelation(pageId: String) {
        authScope.launch {
            // Removes the relation, then refetches before signalling the event, so the list is
            // current when the event fires.
            BaseRepository.deleteRelation(model, foreignKey, Model.PAGE.value, pageId)
            pageContent.postValue(BaseRepository.getLadonRelations(model, foreignKey))
            loadingToastCancelEvent.update(Unit)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Also drops the shared entry stored under viewModelKey when this view model is cleared.
        removeSharedViewModel(viewModelKey)
    }
}

// Calls the @Default factory declared in RecyclerViewViewModel's companion object.
private fun findDefaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Scans the companion's functions and calls the first one annotated @Default whose return type
    // is a RecyclerViewViewModel, with the companion instance as receiver; without a companion or
    // such a function it throws.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}
