/*
 * Renders one comment row: bind splits the comment text into a body and an optional quoted part,
 * shows each as rich JSON content or falls back to data-link text, and chooses the visible action
 * buttons from the comment id and its author. Attachments are rebuilt as image thumbnails that
 * share one preview collector, or as file rows that open a detail screen. The latest binding is
 * kept in a Var so indicate can flash the row background. An indicate call made before any bind is
 * parked in postponeIndicate and replayed at the end of bind.
 */
package com.evrovik.base.comment

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.evrovik.base.R
import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.databinding.ItemCommentAttachmentFileBinding
import com.evrovik.base.databinding.ItemCommentAttachmentImageBinding
import com.evrovik.base.databinding.ItemCommentBinding
import com.evrovik.base.file.FileDetailActivity
import com.evrovik.base.file.iconUrl
import com.evrovik.base.file.toImageUriData
import com.evrovik.base.image.ImageUriData
import com.evrovik.base.image.loadImage
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.FileType
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.richCommentContentToPlain
import com.evrovik.base.model.data.toFileAddition
import com.evrovik.base.text.DataLinkReplacement
import com.evrovik.base.text.toDataLinkSpanned
import com.evrovik.base.text.userReplacement
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.getColorWithAlpha
import com.evrovik.base.tools.prepareContainerExitElementAnimation
import com.evrovik.base.tools.readableSize
import com.evrovik.base.tools.timeSeconds2MDhm
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The click listeners read these properties only when a tap happens, so callbacks reassigned after
 * bind still take effect.
 */
open class CommentItemDefinition(
    val fullComment: FullComment,
    var doDelete: () -> Unit = {},
    var doReply: () -> Unit = {},
    var doReaction: () -> Unit = {}
) : ItemDefinition {
    // Filled by bind; indicate treats an empty value as not yet bound and defers its flash.
    private val binding = Var<ItemCommentBinding>()
    // Any non-null value only flags a pending indicate request; the object itself is never read.
    private val postponeIndicate = Var<Any?>()

    // The comment id is the item key, so two definitions for the same comment id share a key.
    override fun key(): String = fullComment.comment.id

    // Only the comment object is listed as content; the author and the attachments are not part of
    // it.
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(fullComment.comment))
    }

    // The parent is passed only for layout params; attachToRoot is false because the list attaches
    // the row itself.
    override fun viewCreator(): (ViewGroup) -> View = {
        ItemCommentBinding.inflate(
            LayoutInflater.from(it.context),
            it,
            false
        ).root
    }

    // Subclasses override this to add replacements; they are appended after the static ones.
    open fun addDataLinkReplacements(): List<DataLinkReplacement> {
        return listOf()
    }

    private val staticReplacements = listOf(
        userReplacement
    )

    // A new list is built on each call: the static user replacement first, then whatever the
    // subclass returns.
    internal fun getDataLinkReplacements(): List<DataLinkReplacement> {
        val result = mutableListOf<DataLinkReplacement>()
        result.addAll(staticReplacements)
        result.addAll(addDataLinkReplacements())
        return result
    }

    override fun bind(itemView: View) {
        val binding = ItemCommentBinding.bind(itemView)
        this.binding.value = binding
        val dataLinkReplacements = getDataLinkReplacements()
        // The transition name is the comment id as text.
        binding.root.transitionName = "${fullComment.comment.id}"

        // Ids starting with "local" make this false; such rows show the progress view and hide all
        // three action buttons.
        val situation = !fullComment.comment.id.startsWith("local")
        fullComment.createdBy?.let { user ->
            val nameTextView = binding.nameTextView
            val avatarView = binding.avatarView
            avatarView.displayContent(user.displayName, user.avatar)
            nameTextView.text = user.displayName
        }
        // A createdAt of 0 counts as unset and leaves the time view's text as it was.
        if (fullComment.comment.createdAt != 0L) {
            binding.timeTextView.text =
                timeSeconds2MDhm(fullComment.comment.createdAt)
        }

        // The part after a line starting with ">" is the quoted comment
        val allMentions = fullComment.comment.content.split(
            "\n *>".toRegex()
        )
        // Each split is at a newline followed by optional spaces and ">". For example, "[...]\n
        // >{...}" gives a body "[...]" and a quote "{...}". Parts after the second are not shown.
        if (allMentions.isNotEmpty()) {
            binding.contentTextView.apply {
                try {
                    val builder = SpannableStringBuilder()
                    // The body must parse as a JSON array; it is wrapped under "children" to form
                    // the root object that the converter takes.
                    richCommentContentToPlain(
                        builder,
                        JSONObject().put("children", JSONArray(allMentions[0])),
                        false,
                        false
                    )
                    text = builder
                } catch (jsonException: JSONException) {
                    // A body that is not a valid JSON array is shown as plain text with data-link
                    // spans.
                    text = allMentions[0].toDataLinkSpanned(dataLinkReplacements)
                }
            }
            if (allMentions.size > 1) {
                binding.referenceTextView.apply {
                    visible(this)
                    try {
                        val builder = SpannableStringBuilder()
                        richCommentContentToPlain(
                            builder,
                            JSONObject(allMentions[1]),
                            true,
                            true
                        )
                        text = builder
                    } catch (jsonException: JSONException) {
                        text = allMentions[1].toDataLinkSpanned(dataLinkReplacements)
                    }
                }
            } else {
                binding.referenceTextView.apply {
                    gone(this)
                }
            }
        }
        // Clickable spans respond to taps only in the body view; the reference view is not given a
        // movement method.
        binding.contentTextView.movementMethod = LinkMovementMethod()
        binding.referenceTextView.apply {
            // The quote gets base_7 at half alpha and a corner radius of 4f.
            setBackgroundColor(getColorWithAlpha(0.5f, colorRes(R.color.base_7)))
            cornerRadius(this, 4f)
        }
        if (situation) {
            gone(binding.progress)
        } else {
            visible(binding.progress)
        }
        if (situation) {
            visible(binding.commentReaction)
            // Your own comment shows delete and hides reply; anyone else's comment shows reply and
            // hides delete.
            if (fullComment.createdBy?.id == getCurrentAuthRecordOnMain().userId) {
                visible(binding.commentDelete)
                gone(binding.commentReply)
            } else {
                gone(binding.commentDelete)
                visible(binding.commentReply)
            }
        } else {
            gone(binding.commentReaction)
            gone(binding.commentDelete)
            gone(binding.commentReply)
        }
        binding.commentReaction.setOnClickListener {
            doReaction()
        }
        binding.commentDelete.setOnClickListener {
            doDelete()
        }
        binding.commentReply.setOnClickListener {
            doReply()
        }
        // The attachment views are rebuilt on every bind.
        if (fullComment.attachments.isEmpty()) {
            gone(binding.attachmentsFlow)
        } else {
            visible(binding.attachmentsFlow)
            addAttachments(itemView, fullComment.attachments, binding.attachmentsFlow)
        }
        onBind(binding)
    }

    private fun addAttachments(itemView: View, attachments: List<File>, attachmentsFlow: FlexboxLayout) {
        // Clearing first stops a recycled row from collecting duplicate attachment views.
        attachmentsFlow.removeAllViews()
        // The collector lambda below captures this list itself, not a copy, so a collection run
        // after the loop sees every image added by then.
        val allImages = mutableListOf<Pair<ImageView, ImageUriData>>()
        attachments.forEach { file ->
            val root = if (file.fileType == FileType.IMAGE.value) {
                ItemCommentAttachmentImageBinding.inflate(
                    LayoutInflater.from(attachmentsFlow.context),
                    attachmentsFlow,
                    false
                ).apply {
                    // An image with no URI data still adds an empty thumbnail view to the row.
                    file.toImageUriData()?.let {
                        allImages.add(image to it)
                        // Loading starts only when the context chain reaches a FragmentActivity.
                        itemView.context.findFragmentActivity()?.let { activity ->
                            image.loadImage(
                                activity,
                                it,
                                dp(4),
                                R.drawable.icon_picture
                            ) { collector ->
                                allImages.forEach { (i, imageUriData) ->
                                    collector.collect(i, imageUriData)
                                }
                            }
                        }
                    }
                }.root
            } else {
                ItemCommentAttachmentFileBinding.inflate(
                    LayoutInflater.from(attachmentsFlow.context),
                    attachmentsFlow,
                    false
                ).apply {
                    // A file with a null addition still adds a row, but it has no text, icon or
                    // click handler.
                    file.addition?.let { fileAddition ->
                        fileAddition.toFileAddition().let { additionData ->
                            title.text = file.title
                            // Posting waits for layout, so the width is known. The budget is two
                            // lines less a margin. For example, a 300px width with dp(10) at 30px
                            // gives (300 − 30) × 2 = 540px, and the middle of the title is cut.
                            title.post {
                                title.text = TextUtils.ellipsize(
                                    title.text,
                                    title.paint,
                                    (title.width.toFloat() - dp(10)) * 2,
                                    TextUtils.TruncateAt.MIDDLE, true, null
                                ).toString()
                            }
                            Glide.with(icon).load(file.iconUrl()).into(icon)
                            size.text = readableSize(additionData.size)
                            root.setOnClickListener {
                                itemView.context.findFragmentActivity()?.let { activity ->
                                    val intent = Intent(
                                        activity.baseContext, FileDetailActivity::class.java
                                    )
                                    intent.putExtras(
                                        FileDetailActivity.newBundle(
                                            file.id
                                        )
                                    )
                                    // The icon is the shared element under the name "icon", so the
                                    // detail screen can animate from it.
                                    activity.startActivity(
                                        intent,
                                        activity.prepareContainerExitElementAnimation(
                                            intent,
                                            icon, "icon"
                                        ).toBundle()
                                    )
                                }
                            }
                        }
                    }
                }.root
            }
            attachmentsFlow.addView(root)
        }
    }

    // Sets the binding again, then replays any indicate that arrived before the row was bound.
    private fun onBind(binding: ItemCommentBinding) {
        this.binding.value = binding
        if (postponeIndicate.value != null) {
            indicate()
        }
    }

    // With no binding yet, this only sets the flag; bind replays the call later.
    fun indicate() {
        if (binding.value == null) {
            postponeIndicate.value = Any()
            return
        }
        postponeIndicate.value = null
        binding.value?.let {
            // The value goes 0 → 0.1 → 0 over 1000ms and repeats twice, so it plays three times,
            // about 3 seconds in all. Frames exactly at 0 paint bg_white; the others paint
            // colorPrimary with alpha equal to the progress, up to 0.1.
            ValueAnimator.ofFloat(0f, 0.1f, 0f).apply {
                duration = 1000
                repeatCount = 2
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {value ->
                    (value.animatedValue as Float).let { progress ->
                        if (progress == 0f) {
                            it.root.setBackgroundColor(colorRes(R.color.bg_white))
                        } else {
                            it.root.setBackgroundColor(
                                withAlpha(
                                    colorRes(R.color.colorPrimary),
                                    progress
                                )
                            )
                        }
                    }
                }
                start()
            }
        }
    }
}

// Walks the wrapped contexts up to the hosting activity, if it is a FragmentActivity
private fun Context.findFragmentActivity(): FragmentActivity? {
    // Follows baseContext through wrapper contexts until it finds an Activity. It returns null if
    // that activity is not a FragmentActivity or if the chain ends before any activity is found.
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context as? FragmentActivity
        }
        context = context.baseContext
    }
    return null
}
