/*
 * Renders one attachment row in a list and routes its actions. Binding shows a generic icon or an
 * image thumbnail, the title, and a "time • size" line whose size is read from the file's JSON
 * addition. Tapping the row opens the image or the detail screen, and the cancel button opens an
 * action sheet to save, preview or delete. Saving writes into the public Download/EvroVik folder.
 * A lazily created observer on that folder removes a file's download record when the file is
 * deleted or moved out.
 */
package com.evrovik.base.file

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.FileObserver
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.evrovik.base.R
import com.evrovik.base.components.attachment.CommonExpandableDialogFragment
import com.evrovik.base.databinding.ItemBaseAttachmentBinding
import com.evrovik.base.image.loadImage
import com.evrovik.base.model.data.FileType
import com.evrovik.base.model.data.FileWithRecord
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.findActivity
import com.evrovik.base.tools.hasPermission
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.permission
import com.evrovik.base.tools.prepareContainerExitElementAnimation
import com.evrovik.base.tools.readableSize
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MDhm
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Drops the download record of a file that leaves the shared download folder.
private val downloadedFileObserver by lazy {
    // The folder is created first so the observer is attached to an existing directory.
    val sharedFolder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "EvroVik")
    if (!sharedFolder.exists()) {
        sharedFolder.mkdirs()
    }
    // Only deletions and moves out of the folder raise events; the event path is the entry name
    // inside the folder, used as the record name to delete.
    object : FileObserver(sharedFolder.absolutePath, DELETE or MOVED_FROM) {
        override fun onEvent(event: Int, path: String?) {
            // onEvent runs on the observer's own thread, so the database delete is moved to an IO
            // coroutine.
            CoroutineScope(Dispatchers.IO).launch {
                sharedRoom.await().downloadRecordDao().deleteByName(path)
            }
        }
    }
}

internal fun startDownloadedFileObserver() {
    // From Android 10 on, no permission is checked. Below it, the call does nothing until write
    // permission is granted, so it is safe to repeat; download calls it again after asking. The
    // lazy property keeps a single observer.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        downloadedFileObserver.startWatching()
    }
}

/**
 * permission gates the delete action, and delete runs only after the user confirms.
 * collectAllImageItems supplies the list's image items so their icons can be handed to the image
 * loader together.
 */
open class FileItemDefinition(
    private val fileWithRecord: FileWithRecord,
    private val permission: Boolean,
    internal val delete: () -> Unit = {},
    private val collectAllImageItems: () -> List<FileItemDefinition> = { listOf() }
) : ItemDefinition {

    internal val file = fileWithRecord.file
    // Computed once from key(), the file id, and set as a view tag on each bind.
    internal val key = key()
    // Set at the end of bind and read by other items through collectAllImageItems; an item that is
    // not yet bound contributes no icon.
    var binding: ItemBaseAttachmentBinding? = null

    init {
        startDownloadedFileObserver()
    }

    override fun key(): Any = file.id

    // Title and download record make up the row's content, so a finished download changes it even
    // when the title stays the same.
    override fun content(): Array<ContentItem<*>> = arrayOf(
        ContentItem(file.title),
        ContentItem(fileWithRecord.downloadRecord)
    )

    // attachToRoot is false because the list attaches the view itself.
    override fun viewCreator(): (ViewGroup) -> View = { parent ->
        LayoutInflater.from(parent.context).inflate(R.layout.item_base_attachment, parent, false)
    }

    override fun bind(itemView: View) {

        val binder = ItemBaseAttachmentBinding.bind(itemView)
        itemView.setTag(R.id.key_tag, key)

        if (file.fileType != FileType.IMAGE.value) {
            binder.icon.setImageDrawable(drawableRes(R.drawable.icon_file))
        } else {
            // Cleared first so a recycled view does not keep an earlier row's picture; if
            // toImageUriData returns null, the icon stays empty.
            binder.icon.setImageDrawable(null)
            file.toImageUriData()?.let { data ->
                val items = collectAllImageItems()
                // With sibling items, the loader gets each sibling's icon view and image data.
                // Items that are not bound or have no image data are skipped.
                if (items.isNotEmpty()) {
                    itemView.context.findActivity<FragmentActivity>()?.let { activity ->
                        binder.icon.loadImage(activity, data) { collector ->
                            items.forEach { item ->
                                val icon = item.binding?.icon
                                val itemData = item.file.toImageUriData()
                                if (icon != null && itemData != null) {
                                    collector.collect(icon, itemData)
                                }
                            }
                        }
                    }
                } else {
                    itemView.context.findActivity<FragmentActivity>()?.let { activity ->
                        binder.icon.loadImage(activity, data)
                    }
                }
            }
        }

        itemView.setOnClickListener {
            itemClick(itemView, file.fileType, binder.icon)
        }

        binder.title.text = file.title
        binder.title.ellipsize = TextUtils.TruncateAt.MIDDLE
        // addition is parsed as JSON, and a missing "size" or a missing addition both give 0; for
        // example, {"size": 2048} gives 2048, which readableSize formats.
        val size = file.addition?.let {
            val parser = Parser(ParserData(JsonDsl(), it))
            ((parser.operation.directReturn("size", Long::class) ?: 0L) as Number).toLong()
        } ?: 0L

        binder.type.text = "${timeSeconds2MDhm(file.createdAt)} • ${readableSize(size)}"

        // The action sheet is rebuilt on each tap, so it reflects the current token and
        // permission.
        binder.cancel.setOnClickListener {
            val dialog = CommonExpandableDialogFragment()
            val actions = mutableListOf<Pair<CharSequence, () -> Unit>>()

            // Saving is always offered, whatever the token or permission.
            actions.add(
                iconTextSpan(it.context, stringRes(R.string.save_to_phone), iconMap["download"]?.unicode
                    ?: "", colorRes(R.color.text_base)).let { str ->
                    str to {
                        download(itemView)
                    }
                }
            )

            // Preview is offered only when the token is non-empty, the same condition itemClick
            // needs for images.
            if(file.token.isNotEmpty())
                actions.add(
                    iconTextSpan(
                        itemView.context,
                        stringRes(R.string.preview),
                        iconMap["预览"]?.unicode ?: "",
                        colorRes(R.color.text_base)
                    ).let { str ->
                        str to {
                            // Here `it` is the tapped cancel button, not the row; itemClick finds
                            // the activity from its context.
                            itemClick(it, file.fileType, binder.icon)
                        }
                    }
                )

            if (permission)
                actions.add(
                    iconTextSpan(it.context, stringRes(R.string.delete), iconMap["trash"]?.unicode
                        ?: "", colorRes(R.color.red)).let { str ->
                        str to {
                            // The prompt reads: alert text, the file name in blue, then "?".
                            val title = SpannableStringBuilder().apply {
                                append(stringRes(R.string.item_file_delete_alter))

                                val fileNameStr = SpannableString(file.title).apply {
                                    val fileNameSpan =
                                        ForegroundColorSpan(colorRes(R.color.blue_200))
                                    setSpan(
                                        fileNameSpan,
                                        0,
                                        length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }

                                append(fileNameStr)

                                append("?")
                            }

                            // The confirm label is shown in red to mark a destructive action.
                            val attentionTitle = spannableString(stringRes(R.string.sure)).apply {
                                val fileNameSpan = ForegroundColorSpan(colorRes(R.color.red))
                                setSpan(fileNameSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            itemView.alter(
                                title,
                                positiveText = attentionTitle,
                                onPositive = {
                                    delete()
                                })
                        }
                    }
                )

            dialog.actions = actions
            dialog.show(it)
        }

        // Stored last, so other items reach this icon only after its listeners are set.
        this.binding = binder
    }

    // For images, the click is forwarded to the icon view, and nothing happens without a token.
    // Other types open FileDetailActivity for this file, with the icon as a shared element named
    // "icon". If no Activity is found in the context chain, nothing opens.
    fun itemClick(itemView: View, fileType: Int, icon: ImageView) {
        if (fileType == FileType.IMAGE.value) {

            if (file.token.isNotEmpty()) {
                icon.performClick()
            }
            return
        }

        val activity = itemView.context.findActivity<Activity>() ?: return
        val intent = Intent(
            itemView.context,
            FileDetailActivity::class.java
        ).apply {
            putExtras(FileDetailActivity.newBundle(file.id))
        }

        val transitionOptions = activity.prepareContainerExitElementAnimation(
            intent,
            icon,
            "icon"
        )
        activity.startActivity(intent, transitionOptions.toBundle())
    }

    private fun download(itemView: View) {
        CoroutineScope(Dispatchers.Main).launch {
            // Below Android 10, writing to the public Download folder needs
            // WRITE_EXTERNAL_STORAGE, so it is requested here; any result other than true skips
            // the download. From Android 10 on, no request is made.
            val has = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                itemView.context.findActivity<FragmentActivity>()
                    ?.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == true
            } else {
                true
            }

            if (has) {
                // Repeated because the attempt in the constructor is skipped when permission was
                // missing at that time.
                startDownloadedFileObserver()
                // Only completion and errors are reported to the user. Intermediate progress is
                // ignored.
                downloadFile(file, onProgress = { _, isFinished ->
                    if (isFinished) {
                        // Builds the saved message followed by the folder path in blue.
                        val toast = SpannableStringBuilder().apply {

                            append(stringRes(R.string.has_saved_to_system))

                            val fileNameStr = SpannableString("Download/EvroVik").apply {
                                val fileNameSpan = ForegroundColorSpan(colorRes(R.color.blue_200))
                                setSpan(fileNameSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }

                            append(fileNameStr)

                        }
                        // The callback's thread is not known, so the toast is posted to the main
                        // dispatcher.
                        CoroutineScope(Dispatchers.Main).launch {
                            Toast.makeText(itemView.context, toast, Toast.LENGTH_LONG).show()
                        }
                    }
                }, onError = { exception ->
                    exception.printStackTrace()
                    CoroutineScope(Dispatchers.Main).launch {
                        // Shows the localized message, falling back to the exception's toString
                        // when there is none.
                        Toast.makeText(itemView.context, exception.localizedMessage ?: exception.toString(), Toast.LENGTH_LONG).show()
                    }
                })
            }
        }
    }

}
