/*
 * Shows and deletes the attachments of one wiki page. The list relays the repository's live file
 * records for the page, so it changes whenever stored rows change. A delete first removes the
 * attachment remotely, then removes the local row, then fires a dismiss event. List behaviour is
 * delegated to a RecyclerViewViewModel found by reflection on that interface's companion.
 */
package com.evrovik.wiki.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.FileRepository
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.FileWithRecord
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * Looks up the companion function of [RecyclerViewViewModel] marked with [Default]
 * that returns a [RecyclerViewViewModel] and calls it.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Only the companion's functions are searched; the first one carrying Default with a matching
    // return type wins.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is passed as the receiver, so the chosen function must
                // take no other parameters.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Thrown when there is no companion or no matching function, which fails construction of any
    // class that delegates to this.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

/**
 * The delegate expression runs once per instance, so each view model gets its own default.
 */
class PageFilesViewModel(private val pageId: String) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    /**
     * emitSource relays every later update of the repository's LiveData, not just its first value.
     */
    val fileWithRecordList: LiveData<List<FileWithRecord>> =
        liveData(authScope.coroutineContext) { emitSource(FileRepository.getFileWithDownloadRecordList(pageId)) }


    fun deleteAttachment(attachmentId: String) {
        authScope.launch {
            // The stored row goes too, so the slide's list (read from the store) drops the file.
            if (FileRepository.deleteAttachmentFromObject(Application.WIKI, "pages", pageId, attachmentId)) {
                // The local row is removed only when the remote delete returns true.
                FileRepository.deleteLocalAttachmentFromObject(pageId, attachmentId)
            }
            // Fires whether or not the delete succeeded.
            dismissToastEvent.update()
        }
    }

    /**
     * Although declared last, it is initialized during construction, before any delete can run.
     */
    val dismissToastEvent = EventLiveData<Any>()
}
