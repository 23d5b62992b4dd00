package com.evrovik.agile.item

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.R
import com.evrovik.agile.model.data.Deliverable
import com.evrovik.agile.model.data.DeliverableType
import com.evrovik.agile.model.data.parseJsonToLinkType
import com.evrovik.agile.model.data.parseJsonToPageWithDeliverable
import com.evrovik.agile.project.CreateDeliverableTargetFragmentArgs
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
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.findCurrentDestination
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.dialog.DialogAction
import org.json.JSONObject

/**
 * Shows the action dialog for one deliverable. The work-item entry is left out when already on the
 * work item detail. Preview appears only when a target exists, and edit and delete appear only
 * with permission. The order of the adds sets the order of the entries.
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
                        // mutate() gives this drawable its own state, so the tint does not reach
                        // other drawables loaded from the same icon resource.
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
    // Every branch dismisses the dialog before acting, so it never stays on screen over the next
    // destination.
    deliverableActionDialog.setOnActionListener { actionId: Int ->
        if (actionId == R.id.action_to_work_item) {
            deliverableActionDialog.dismiss()
            // Shared-axis exit and reenter transitions are set on the current destination before
            // navigating, so it animates out and back in on return.
            findCurrentDestination(deliverableActionDialog)?.apply {
                this.exitTransition = MaterialSharedAxis(0, true)
                this.reenterTransition = MaterialSharedAxis(0, false)
                this.findNavController().navigate(
                    workItemDetailDeepLink(deliverable.refId, transitionAnim = rootView.transitionName),
                    null
                )
            }

        } else if (actionId == R.id.action_pre_view) {
            deliverableActionDialog.dismiss()
            preView(fragment, target, type)
        } else if (actionId == R.id.action_delete) {
            deliverableActionDialog.dismiss()
            // Only the id is handed over; removing the deliverable is left to deleteCallback.
            deleteCallback(deliverable.id)
        } else if (actionId == R.id.action_edit) {
            deliverableActionDialog.dismiss()
            findCurrentDestination(deliverableActionDialog)?.apply{
                this.exitTransition = MaterialSharedAxis(0, true)
                this.reenterTransition = MaterialSharedAxis(0, false)
                this.findNavController().navigate(
                    R.id.action_projectFragment_to_createDeliverableFragment,
                    CreateDeliverableTargetFragmentArgs(deliverable.projectId, deliverable.refId, deliverable.id, deliverable.name, null).toBundle()
                )
            }

        }
    }
    deliverableActionDialog.show(rootView.findFragment(), rootView)
}

/**
 * target is expected to be a JSONObject or null; any other class makes the cast throw. A null
 * target or a type outside PAGE, LINK and FILE does nothing.
 */
fun preView(fragment: Fragment, target: Any?, type: Int?) {
    (target as JSONObject?)?.let { targetJsonObject ->
        when (type) {
            DeliverableType.PAGE.value -> {
                val page = targetJsonObject.parseJsonToPageWithDeliverable()
                findCurrentDestination(fragment)?.apply {
                    findNavController().navigate(
                        Uri.parse("evrovik://wiki/page?spaceId=${page.spaceId}&pageId=${page.id}&locateTo=null&transitionName=${page.id}"),
                        null
                    )
                }
            }
            DeliverableType.LINK.value -> {
                val link = targetJsonObject.parseJsonToLinkType()
                findCurrentDestination(fragment)?.apply {
                    exitTransition = MaterialSharedAxis(0, true)
                    reenterTransition = MaterialSharedAxis(0, false)
                    findNavController().navigate(LinkDeliverableWebFragment.deepLink(link.href, link.name))
                }

            }
            DeliverableType.FILE.value -> {
                @Suppress("SwallowedException")
                try {
                    previewFile(fragment, toFile(targetJsonObject))
                } catch (ignore: Exception) {
                    // A file target that cannot be parsed is not previewed
                }
            }
        }
    }
}

private fun previewFile(fragment: Fragment, file: File) {
    // Non-image files open FileDetailActivity by file id. When the fragment has no activity,
    // nothing happens.
    if (file.fileType != FileType.IMAGE.value) {
        val activity = fragment.activity ?: return
        val intent = Intent(activity, FileDetailActivity::class.java)
        intent.putExtras(FileDetailActivity.newBundle(file.id))
        activity.startActivity(intent)
    } else {
        // Images need addition data; without it there is no preview.
        val model = file.toImageUriData() ?: return
        // This ImageView is never added to a layout. It exists only so loadImage can bind the
        // model and performClick can fire what loadImage attached.
        ImageView(fragment.context).apply {
            loadImage(fragment.requireActivity(), model, target = R.drawable.icon_picture)
            this.performClick()
        }
    }
}

/**
 * Returns null for non-image files or when addition yields no image data. A 200x150 thumbnail maps
 * to "<boxUrl>/files/<id>/thumb/200_150".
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
