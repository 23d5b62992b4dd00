/*
 * Shows one deliverable as a list row and handles what happens when the user opens it.
 * DeliverableItemDefinition binds the title and the parent line, plus a type icon, a time and a
 * creator avatar that is looked up in the shared database. The click lambda it is given receives
 * the deliverable's target and type. deliverableItemClick turns those values, the permission flag
 * and where the click came from into an action dialog. Each action is then sent to navigation, to
 * preView or to the delete callback. preView picks a page, link or file route by type, and
 * previewFile with toImageUriData opens a file either in a detail activity or as an image built
 * from box URLs.
 */
package com.evrovik.agile.item

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evrovik.agile.R
import com.evrovik.agile.model.data.Deliverable
import com.evrovik.agile.model.data.DeliverableType
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.model.data.parseJsonToLinkType
import com.evrovik.agile.model.data.parseJsonToPageWithDeliverable
import com.evrovik.agile.project.CreateDeliverableTargetFragmentArgs
import com.evrovik.agile.project.DeliverableActionDialog
import com.evrovik.agile.project.setActions
import com.evrovik.agile.project.setDeliverableItemDefinition
import com.evrovik.agile.project.setOnActionListener
import com.evrovik.agile.project.LinkDeliverableWebFragment
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.file.FileDetailActivity
import com.evrovik.base.image.ImageUriData
import com.evrovik.base.image.loadImage
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.FileType
import com.evrovik.base.model.data.toFile
import com.evrovik.base.model.data.toImageAddition
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.findCurrentDestination
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.dialog.DialogAction

/**
 * Row definition for one Deliverable. itemClick is called with the deliverables content and type,
 * either of which may be null, and with the row's own view, which the caller can use as rootView
 * for deliverableItemClick.
 */
class DeliverableItemDefinition(
    private val deliverable: Deliverable,
    private val itemClick: (content: Any?, type: Int?, container: View) -> Unit
) : ItemDefinition {

    /**
     * Read once at construction, so bind and content keep using this value even if the
     * deliverable's name changes later.
     */
    private val titleContent = deliverable.name

    private val phaseName = deliverable.refTitle

    private val workItemJson: JSONObject? = deliverable.workItemJson

    /**
     * Rows can be reused, so each call replaces the click listener and empties the linear layout
     * before adding children for this deliverable.
     */
    override fun bind(itemView: View) {
        val view = itemView

        view.setOnClickListener {
            itemClick(deliverable.deliverables?.content, deliverable.deliverables?.type, itemView)
        }

        view.findViewById<TextView>(R.id.title).text = titleContent

        val parentTextView = view.findViewById<TextView>(R.id.parent)

        // With work item JSON the parent line becomes icon glyph, a space span, then phaseName.
        // Without it the line is plain phaseName in the paragraph color.
        if (workItemJson != null) {
            val parser = Parser(ParserData(JsonDsl(), workItemJson))

            // A missing key yields null here and falls back to an empty string. An icon name that
            // is not in iconMap then gives an empty glyph instead of failing.
            val icon = parser.operation.directReturn("icon", String::class) ?: ""
            val color = parser.operation.directReturn("color", String::class) ?: ""

            val spanBuilder = SpannableStringBuilder()

            val itemSpan = iconSpan(parentTextView.context, iconMap[icon]?.unicode ?: "", color.toColor())
            val itemSpace = spaceTextSpan()
            spanBuilder.append(itemSpan)
            spanBuilder.append(itemSpace)
            spanBuilder.append(phaseName)

            parentTextView.text = spanBuilder
        } else {
            parentTextView.text = phaseName
            parentTextView.setTextColor(colorRes(R.color.text_paragraph))
        }

        val layout = view.findViewById<LinearLayout>(R.id.linear_layout)
        layout.removeAllViews()

        // When deliverables is null, the row shows only the title and the parent line, with no
        // icons, time or avatar.
        deliverable.deliverables?.let {
            // FILE, LINK and PAGE each add one icon with 25 px right padding (raw pixels, not dp).
            // Any other type value adds no icon.
            when(it.type) {
                DeliverableType.FILE.value -> {
                    val imageView = ImageView(layout.context)
                    imageView.setPadding(0, 0, 25, 0)
                    imageView.setImageResource(R.drawable.icon_deliverable_file)
                    layout.addView(imageView)
                }
                DeliverableType.LINK.value -> {
                    val imageView = ImageView(layout.context)
                    imageView.setPadding(0, 0, 25, 0)
                    imageView.setImageResource(R.drawable.icon_deliverable_link)
                    layout.addView(imageView)
                }
                DeliverableType.PAGE.value -> {
                    val imageView = ImageView(layout.context)
                    imageView.setPadding(0, 0, 25, 0)
                    imageView.setImageResource(R.drawable.icon_deliverable_page)
                    layout.addView(imageView)
                }
            }

            // An updateAt of 0 counts as unset and shows neither the clock icon nor the text.
            if (it.updateAt != 0L) {
                val imageView = ImageView(layout.context)
                imageView.setImageResource(R.drawable.icon_time_due)
                layout.addView(imageView)
                val textView = TextView(layout.context)
                textView.setPadding(10, 0, 25, 0)
                textView.textSize = 14f
                textView.setTextColor(colorRes(R.color.text_muted))
                textView.text = timeSeconds2MD(it.updateAt)
                layout.addView(textView)
            }

            // dp converts 24 dp to pixels, so the avatar is a fixed square.
            val avatarView = AvatarView(layout.context).apply {
                layoutParams = ViewGroup.LayoutParams(dp(24), dp(24))
            }

            // Look up the creator off the main thread, then show or hide the avatar
            avatarView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // One job per listener. Reattaching cancels the earlier lookup, and detaching
                // cancels it so a late result is not applied to a row that now belongs to another
                // item.
                private var job: Job? = null

                override fun onViewAttachedToWindow(v: View) {
                    job?.cancel()
                    // A fresh scope is made on each attach and is not tied to any lifecycle, so
                    // detach is the only cancellation. Views are touched only inside
                    // withContext(Dispatchers.Main).
                    job = CoroutineScope(Dispatchers.IO).launch {
                        val room = sharedRoom.await()

                        // A creator not found in the local user table leaves the avatar invisible,
                        // so it still takes up its space, rather than gone.
                        val user = room.userDao().getUser(it.createBy)
                        if (user != null) {
                            withContext(Dispatchers.Main) {
                                avatarView.visible()
                                avatarView.displayContent(user.displayName, user.avatar)
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                avatarView.invisible()
                            }
                        }
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    job?.cancel()
                    job = null
                }
            })

            layout.addView(avatarView)
        }
    }

    /**
     * The row's content values are title, parent name and work item JSON only. The target, the
     * update time and the creator are not among them.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(titleContent),
            ContentItem(phaseName),
            ContentItem(workItemJson)
        )
    }

    /**
     * The deliverable id is the row's identity, so two definitions with the same id count as the
     * same row.
     */
    override fun key(): Any {
        return deliverable.id
    }

    /**
     * attachToRoot is false; the parent supplies only context and layout params.
     */
    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent: ViewGroup ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_deliverable, parent, false)
        }
    }
}

/**
 * Builds actions in a fixed order: to work item (left out when already on work item detail),
 * preview (only when target is non-null), then edit and delete (only with permission). Example:
 * permission false, target null and fromWorkItemDetail true give an empty action list.
 */
fun deliverableItemClick(fragment: Fragment,
                         permission: Boolean,
                         deliverable: Deliverable,
                         target: Any?,
                         type: Int?,
                         rootView: View,
                         fromWorkItemDetail: Boolean,
                         deleteCallback: ((id: String) -> Unit)) {
    val actions = ArrayList<DialogAction>()
    actions.clear()
    if (fromWorkItemDetail.not()) {
        actions.add(DialogAction(R.id.action_to_work_item, drawableRes(R.drawable.icon_task_board), stringRes(R.string.to_work_item)))
    }
    if (target != null) {
        actions.add(DialogAction(R.id.action_pre_view, drawableRes(R.drawable.icon_preview), stringRes(R.string.preview_deliverable)))
    }
    if (permission) {
        actions.add(
            DialogAction(
                R.id.action_edit, drawableRes(R.drawable.icon_edit)
                    ?.apply {
                        // mutate first so the tint applies to this drawable alone and not to other
                        // drawables loaded from the same resource.
                        mutate()
                        setTint(colorRes(R.color.base_2))
                    }, stringRes(R.string.edit)
            )
        )
        actions.add(
            DialogAction(
                R.id.action_delete, drawableRes(R.drawable.icon_delete)
                    ?.apply {
                        mutate()
                        setTint(colorRes(R.color.red))
                    }, stringRes(R.string.delete)
            )
        )
    }
    val deliverableActionDialog = DeliverableActionDialog()
    deliverableActionDialog.setDeliverableItemDefinition(DialogDefinition(deliverable.name, deliverable.workItemJson, target, type))
    deliverableActionDialog.setActions(actions)
    // Every branch dismisses the dialog before acting. Navigation starts from the current
    // destination found through the dialog, and its exit and reenter transitions are set to a
    // shared X axis before navigate is called.
    deliverableActionDialog.setOnActionListener { actionId: Int ->
        if (actionId == R.id.action_to_work_item) {
            deliverableActionDialog.dismiss()
            findCurrentDestination(deliverableActionDialog)?.apply {
                this.exitTransition = MaterialSharedAxis(0, true)
                this.reenterTransition = MaterialSharedAxis(0, false)
                // Opens the work item by refId and passes the row's transitionName.
                this.findNavController().navigate(
                    workItemDetailDeepLink(deliverable.refId, transitionName = rootView.transitionName),
                    null
                )
            }

        } else if (actionId == R.id.action_pre_view) {
            deliverableActionDialog.dismiss()
            preView(fragment, target, type)
        } else if (actionId == R.id.action_delete) {
            deliverableActionDialog.dismiss()
            deleteCallback(deliverable.id)
        } else if (actionId == R.id.action_edit) {
            deliverableActionDialog.dismiss()
            findCurrentDestination(deliverableActionDialog)?.apply{
                this.exitTransition = MaterialSharedAxis(0, true)
                this.reenterTransition = MaterialSharedAxis(0, false)
                // The edit screen gets projectId, refId, id and name, with the last argument left
                // null.
                this.findNavController().navigate(
                    R.id.action_projectFragment_to_createDeliverableFragment,
                    CreateDeliverableTargetFragmentArgs(deliverable.projectId, deliverable.refId, deliverable.id, deliverable.name, null).toBundle()
                )
            }

        }
    }
    // The dialog is shown from the fragment that owns rootView, not from the fragment parameter.
    deliverableActionDialog.show(rootView.findFragment(), rootView)
}

/**
 * target must be a JSONObject or null; any other type makes the cast throw. A null target or an
 * unmatched type does nothing.
 */
fun preView(fragment: Fragment, target: Any?, type: Int?) {
    (target as JSONObject?)?.let { targetJsonObject ->
        when (type) {
            // The page opens by a wiki deep link built from its spaceId and id. The page id is
            // also used as the transition name, and locateTo is the literal text null.
            DeliverableType.PAGE.value -> {
                val page = targetJsonObject.parseJsonToPageWithDeliverable()
                findCurrentDestination(fragment)?.apply {
                    findNavController().navigate(
                        Uri.parse("evrovik://wiki/page?spaceId=${page.spaceId}&pageId=${page.id}&locateTo=null&transitionName=${page.id}"),
                        null
                    )
                }
            }
            // A link opens in the in-app web fragment with its href and name.
            DeliverableType.LINK.value -> {
                val link = targetJsonObject.parseJsonToLinkType()
                findCurrentDestination(fragment)?.apply {
                    exitTransition = MaterialSharedAxis(0, true)
                    reenterTransition = MaterialSharedAxis(0, false)
                    findNavController().navigate(LinkDeliverableWebFragment.deepLink(link.href, link.name))
                }

            }
            DeliverableType.FILE.value -> {
                // Any exception from toFile or previewFile is swallowed, so a broken file target
                // just does not open.
                @Suppress("SwallowedException")
                try {
                    previewFile(fragment, targetJsonObject.toFile())
                } catch (ignore: Exception) {
                    // A file target that cannot be parsed is not previewed
                }
            }
        }
    }
}

/**
 * Non-image files open FileDetailActivity by file id, and nothing happens when the fragment has no
 * activity. Image files go through toImageUriData, and a null result returns without showing
 * anything.
 */
private fun previewFile(fragment: Fragment, file: File) {
    if (file.fileType != FileType.IMAGE.value) {
        val activity = fragment.activity ?: return
        val intent = Intent(activity, FileDetailActivity::class.java)
        intent.putExtras(FileDetailActivity.newBundle(file.id))
        activity.startActivity(intent)
    } else {
        val model = file.toImageUriData() ?: return
        // The ImageView is made only to load the model and is clicked in code; it is never added
        // to a layout. requireActivity throws if the fragment is detached.
        ImageView(fragment.context).apply {
            loadImage(fragment.requireActivity(), model, previewRes = R.drawable.icon_picture)
            this.performClick()
        }
    }
}

/**
 * Returns null for non-image files or when the addition is missing or does not yield image data.
 * Otherwise all three URIs start with the current auth record's boxUrl. Example: a 200 by 100
 * thumbnail gives a path ending in thumb/200_100. Preview and original download use the file
 * token.
 */
private fun File.toImageUriData(): ImageUriData? {
    return if (this.fileType == FileType.IMAGE.value) {
        this.addition?.toImageAddition()?.let { image ->
            val authRecord = tryGetCurrentAuthRecord()
            val boxUrl = authRecord?.boxUrl
            ImageUriData(
                image.thumbnails.map { Uri.parse("${boxUrl}/files/${this@toImageUriData.id}/thumb/${it.width}_${it.height}") },
                Uri.parse("${boxUrl}/file/preview/image?token=${this.token}"),
                Uri.parse("${boxUrl}/file/origin-url?action=download&token=${this.token}")
            )
        }
    } else {
        null
    }
}
