/*
 * Manages the attachments tied to one foreign key through a shared `AttachmentsHelperViewModel`.
 * The host fragment's pickers feed the chosen URIs into that view model, and `observe()` rebuilds
 * a group of rows on every change of its group content: a title, then files, page mentions and
 * links, then an add row when the content is editable. `saveOnly` switches to form-style rows,
 * leaves the group's open state alone and drops the page and link actions. `observeWithViewGroup`
 * is the non-list alternative and only reports the attachment count. The launchers are registered
 * while the object is constructed, so an instance must exist before the host fragment starts.
 */
package com.evrovik.base.components.attachment

import android.content.Context
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.getData
import com.evrovik.base.widgets.cancelLoadingToast
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.group.Group
import com.elnonia.ui.recyclerview.group.notifyGroupChanged
import com.evrovik.base.R
import com.evrovik.base.file.FileItemDefinition
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.model.data.Link
import com.evrovik.base.model.data.Model
import com.evrovik.base.property.PropertyTitleTypeItemDefinition
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.tools.PickMultiImagesContract
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.domain.PageMentionHelper
import java.util.UUID
import org.json.JSONObject

/**
 * The dialog gets this exact list, so its entries and their order come from the caller, for
 * example `getActions()`.
 */
fun View.openAddAttachmentAction(actions: List<Pair<CharSequence, () -> Unit>>) {
    CommonExpandableDialogFragment().also {
        it.actions = actions
    }.show(this)
}

// Every file row of the list, handed to a file row to browse the images among them.
private fun RecyclerView.collectAllImageItems(): List<FileItemDefinition> =
    getData().filterIsInstance<FileItemDefinition>()

/**
 * `groupId` defaults to a new random value for each helper. `permission` defaults to a LiveData
 * already holding true.
 */
class AttachmentsHelper(
    internal val foreignKey: String,
    internal val application: Application,
    internal val model: Model,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val hostFragment: Fragment,
    internal val permission: LiveData<Boolean> = MutableLiveData(true),
    internal val groupId: String = UUID.randomUUID().toString(),
    internal val saveOnly: Boolean = false
) {

    // The launcher is registered during construction; launching one that was registered after the
    // fragment started is rejected by the Activity Result API.
    private val imagePickerLauncher = hostFragment.registerForActivityResult(
        PickMultiImagesContract()
    ) { uris -> uploadFiles(uris) }

    // An empty list arrives when the user cancels, and `uploadFiles` ignores it.
    private val filePickerLauncher =
        hostFragment.registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            uploadFiles(
                uris
            )
        }

    internal val pageMentionHelper: PageMentionHelper by lazy {
        PageMentionHelper.obtain(
            "com.evrovik.wiki.ext.PageMentionHelperImp",
            viewModelStoreOwner,
            hostFragment
        )
    }

    fun pickPicture() {
        imagePickerLauncher.launch(null)
    }

    fun pickFile() {
        filePickerLauncher.launch("*/*")
    }

    fun pickPage() {
        // The currently related pages are passed along, or an empty list before any have loaded.
        pageMentionHelper.selectPage(viewModel.pageContent.value ?: emptyList())
    }

    fun pickLink() {
        pickLink(hostFragment) { pair ->
            viewModel.addLink(pair.first, pair.second)
        }
    }

    // A new random key is made for each helper, so two helpers over the same reused view model
    // pass different keys.
    internal val viewModelKey: String = UUID.randomUUID().toString()

    /**
     * The view model is looked up by class and foreign key. If the store already holds an
     * AttachmentsHelperViewModel for this foreign key, that instance is returned and this
     * factory, with its captured arguments, is never called.
     */
    val viewModel by lazy {
        // The store key holds the foreign key, so for example foreign key "42" gives the key
        // "…AttachmentsHelperViewModel:42". Different foreign keys in one store therefore get
        // separate instances.
        ViewModelProvider(
            viewModelStoreOwner,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    AttachmentsHelperViewModel(
                        viewModelKey,
                        foreignKey,
                        model,
                        application,
                        permission,
                        groupId
                    ) as T
            }).get(
            "${AttachmentsHelperViewModel::class.java.name}:$foreignKey",
            AttachmentsHelperViewModel::class.java
        ).apply {
            // The view model is saved under this helper's `viewModelKey`, the same key later
            // handed to the add row and its progress dialog.
            saveSharedViewModel(viewModelKey, this)
        }
    }

    fun observe(
        recyclerView: RecyclerView, lifecycleOwner: LifecycleOwner,
        observer: (Group) -> Unit
    ) {

        pageMentionHelper.observe(lifecycleOwner) {
            // Pages chosen through the mention helper become page relations in the view model,
            // which then re-emits the group content.
            viewModel.addPageRelation(it)
        }

        viewModel.groupContent.observe(recyclerView, lifecycleOwner) { group, it ->
            val (attachments, uploading, editable) = it
            if (!saveOnly) {
                // For non-form lists, `defaultClose` is applied on every emission before the rows
                // are rebuilt.
                group.defaultClose()
            }
            val list = arrayListOf<ItemDefinition>()
            val titleItem =
                getAttachmentLayoutType(
                    saveOnly,
                    stringRes(R.string.attachments),
                    attachments.size
                ) {
                    // Only non-form layouts can be expanded and collapsed
                    if (!saveOnly) {
                        group.openOrClose()
                        recyclerView.notifyGroupChanged()
                    }
                }.apply { isOpened = group.isOpen }
            // The title must be the first element, because `setFirstItemAsTitle` below relies on
            // that position.
            list.add(titleItem)
            // Attachments are a mixed list; any element that is not a file, a page object or a
            // link is dropped without a row.
            attachments.forEach { fileOrLink ->
                when (fileOrLink) {
                    is FileWithRecord -> {
                        // The image collector reads the RecyclerView's data when it is called, not
                        // when the row is built, so it sees the rows present at that moment.
                        list += getFileItemDefinitionLayoutType(
                            saveOnly,
                            fileOrLink,
                            editable,
                            { viewModel.deleteAttachment(fileOrLink) },
                            { recyclerView.collectAllImageItems() }
                        )
                    }
                    is JSONObject -> {
                        // The mention helper appends its own row to `list` rather than returning
                        // one.
                        pageMentionHelper.addPageItemDefinition(
                            fileOrLink,
                            list,
                            editable
                        ) { viewModel.deletePageRelation(it) }
                    }
                    is Link -> {
                        list += LinkItemDefinition(
                            fileOrLink,
                            editable
                        ) { viewModel.deleteLink(fileOrLink) }
                    }
                    else -> {}
                }
            }
            // The add row appears only when the content is editable, and the `uploading` flag
            // decides whether its animation shows.
            if (editable) {
                list += getAddAttachmentLayoutType(
                    saveOnly,
                    uploading,
                    viewModelKey,
                    recyclerView.context.getActions()
                )
            }
            group.setFirstItemAsTitle()
            // The group's rows are replaced with a copy of `list` before `observer` is told about
            // the group.
            group.data.clear()
            group.data.addAll(list.toList())
            observer(
                group
            )
        }

        viewModel.loadingToastCancelEvent.observe(lifecycleOwner) {
            // The view model's cancel event is the only thing that closes a loading toast on this
            // list.
            recyclerView.cancelLoadingToast()
        }
    }

    fun observeWithViewGroup(
        viewGroup: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        countCallback: (Int) -> Unit
    ) {

        pageMentionHelper.observe(lifecycleOwner) {
            viewModel.addPageRelation(it)
        }

        // Only the attachment count is reported, and only when `saveOnly` is false; in save-only
        // mode this observer does nothing.
        viewModel.content.observe(lifecycleOwner, Observer {
            val (attachments) = it
            if (!saveOnly) {
                countCallback(attachments.size)
                return@Observer
            }
        })

        viewModel.loadingToastCancelEvent.observe(lifecycleOwner) {
            viewGroup.cancelLoadingToast()
        }
    }

    // This method has no body, but calling it requires the instance to exist. That is how
    // `AttachmentCommentHelper` forces its lazy helper to be built in `onCreate`.
    fun initOnHostFragmentCreate() {

    }

    private fun uploadFiles(uris: List<Uri>) {
        // Returning early on an empty list keeps `uploading` from being set to true with nothing
        // queued.
        if (uris.isEmpty()) return
        // `uploading` is set before any URI is added. `AttachmentCommentHelper` sets it back to
        // false once no uploading URIs remain.
        viewModel.uploading.postValue(true)
        uris.forEach {
            viewModel.addAttachment(it)
        }
    }

    // Builds either two or four actions: picture and file are always present, while page and link
    // are added only when `saveOnly` is false. Each entry pairs an icon-and-text label with the
    // action it runs.
    private fun Context.getActions(): List<Pair<CharSequence, () -> Unit>> {
        return mutableListOf<Pair<CharSequence, () -> Unit>>().apply {
            add(
                iconTextSpan(this@getActions, stringRes(R.string.picture), iconMap["图片"]!!.unicode) to {
                    imagePickerLauncher.launch(null)
                }
            )
            add(
                iconTextSpan(this@getActions, stringRes(R.string.file), iconMap["附件"]!!.unicode) to {
                    filePickerLauncher.launch("*/*")
                }
            )
            if (!saveOnly) {
                add(
                    iconTextSpan(
                        this@getActions,
                        stringRes(R.string.page),
                        iconMap["file-bold"]!!.unicode
                    ) to {
                        pageMentionHelper.selectPage(
                            viewModel.pageContent.value ?: emptyList()
                        )
                    }
                )
                add(
                    iconTextSpan(this@getActions, stringRes(R.string.link), iconMap["link"]!!.unicode) to {
                        pickLink(hostFragment) { pair ->
                            viewModel.addLink(pair.first, pair.second)
                        }
                    }
                )

            }
        }
    }

    // When `formType` is true, the form subclass is returned, so callers can still treat the
    // result as a `PropertyTitleTypeItemDefinition`.
    private fun getAttachmentLayoutType(
        formType: Boolean,
        title: String,
        count: Int? = null,
        itemClick: () -> Unit,
    ): PropertyTitleTypeItemDefinition {
        return if (formType) FormAttachmentTitleItemDefinition(
            title,
            count,
            itemClick
        ) else PropertyTitleTypeItemDefinition(title, count, itemClick)
    }

    // Here `permission` is the editable flag from the group content, and it is passed unchanged to
    // either row type.
    private fun getFileItemDefinitionLayoutType(
        formType: Boolean,
        fileWithRecord: FileWithRecord,
        permission: Boolean,
        delete: () -> Unit = {},
        collectAllImageItems: () -> List<FileItemDefinition> = { listOf() }
    ): FileItemDefinition {
        return if (formType)
            FormFileItemDefinition(
                fileWithRecord,
                permission,
                delete,
                collectAllImageItems
            ) else FileItemDefinition(
            fileWithRecord,
            permission,
            delete,
            collectAllImageItems
        )
    }

    // The form or plain add row receives the same `uploading`, `viewModelKey` and `actions` either
    // way.
    private fun getAddAttachmentLayoutType(
        formType: Boolean,
        uploading: Boolean = false,
        viewModelKey: String,
        actions: List<Pair<CharSequence, () -> Unit>>
    ): AddAttachmentItemDefinition {
        return if (formType) {
            FormAddAttachmentItemDefinition(uploading, viewModelKey, actions)
        } else {
            AddAttachmentItemDefinition(uploading, viewModelKey, actions)
        }
    }
}
