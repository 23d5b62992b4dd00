/*
 * Connects a comment input to an `AttachmentsHelper` created under the key "comment_upload_" plus
 * `foreignKey`, so each foreign key gets its own view model. Picking files and pictures is passed
 * straight to that helper. `observe()` mirrors the view model's uploaded records and in-progress
 * URIs into the RecyclerView's data as comment rows, and reports the current files to the caller
 * after each change.
 */
package com.evrovik.base.components.attachment

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.toApplication
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged

class AttachmentCommentHelper(
    private val foreignKey: String,
    private val application: Application,
    private val model: Model,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val hostFragment: Fragment
) {
    private val attachmentHelper by lazy {
        AttachmentsHelper(
            "comment_upload_$foreignKey",
            application.toApplication(),
            model, viewModelStoreOwner, hostFragment, enableUploadRunningNotification = true
        )
    }

    /**
     * Reading this property also builds `attachmentHelper`, because it reaches through that lazy
     * helper.
     */
    internal val viewModel by lazy { attachmentHelper.viewModel }

    // 需要在 onCreate 中初始化
    fun initOnHostFragmentCreate() {
        // This call forces the lazy helper to be built, and its constructor registers
        // activity-result launchers. The Activity Result API requires that before the fragment is
        // started, so a first access from a later click would fail.
        attachmentHelper.initOnHostFragmentCreate()
    }

    fun pickFile() {
        attachmentHelper.pickFile()
    }

    fun pickPicture() {
        attachmentHelper.pickPicture()
    }

    fun observe(recyclerView: RecyclerView, lifecycleOwner: LifecycleOwner, attachments: (List<File>) -> Unit) {
        // On every emission, all existing input-file rows are removed and one row per record is
        // appended to the end of the list. Rows of other types keep their positions.
        viewModel.fileWithRecordList.observe(lifecycleOwner) {
            getData(recyclerView).also {
                // Deleting a row calls `deleteAttachment` with the record's file, not the record
                // itself.
                it.removeAll { it is CommentInputFileItemDefinition }
            }.addAll(it.map { record -> CommentInputFileItemDefinition(record) { viewModel.deleteAttachment(record.file) } })

            attachments(it.map { record -> record.file })
            recyclerView.notifyChanged()
        }

        viewModel.uploadingUris.observe(lifecycleOwner) { uris ->
            getData(recyclerView).also {
                // Upload rows are rebuilt in the same way; a null URI list simply leaves no upload
                // rows.
                it.removeAll { it is CommentFileUploadItemDefinition }
            }.also {
                uris?.forEach { uri ->
                    it.add(CommentFileUploadItemDefinition(uri) { viewModel.remove(uri) })
                }
            }
            recyclerView.notifyChanged()

            // 没有了更新 Uploading 状态
            if (uris.isNullOrEmpty()) {
                // `postValue` delivers false on a later main-thread pass, not before the next line
                // runs.
                viewModel.uploading.postValue(false)
                recyclerView.notifyChanged()
            }
        }
    }


}
