/*
 * Turns one reply into a list row: the author, rich text and comment count are read from the
 * reply's property map and shown in an item layout, and tapping the row opens that reply. The
 * author is parsed when the object is built. The text and count are parsed lazily, the first time
 * they are read. Reading the text also fills the images list as a side effect, so nothing may read
 * images before the text has been evaluated. content() returns the same three values that bind()
 * displays.
 */
package com.evrovik.discuss.detail.pager

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.evrovik.base.image.ImageUriData
import com.evrovik.base.image.loadImage
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.richCommentContentToPlain
import com.evrovik.base.router.replyDeepLink
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.forEach
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView
import com.evrovik.discuss.R
import com.evrovik.discuss.databinding.ItemReplyItemBinding
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostWithProps
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONArray
import org.json.JSONObject

class ReplyItemDefinition(
    private val replyWithProps: PostWithProps,
    private val postId: String
) : ItemDefinition {
    /**
     * Null when the CreatedBy property or its value is missing, or when the parse result is not a
     * User. A successful parse is also stored back on the property as parsedValue.
     */
    private val createdBy: User? =
        replyWithProps.properties[PostKey.CreatedBy.value]?.let { property ->
            property.value?.let { value ->
                property.parseValue(value, User::class).also { property.parsedValue = it } as? User
            }
        }

    /**
     * Stays empty until the lazy content below is evaluated. richCommentContentToPlain appends to
     * it while converting each rich node.
     */
    val images = mutableListOf<ImageUriData>()
    private val content: SpannableStringBuilder by lazy {
        val contentData = SpannableStringBuilder()
        // A missing Content property becomes an empty JSONObject, so the parse below still runs.
        val content: JSONObject =
            replyWithProps.properties[PostKey.Content.value]?.value
                ?: JSONObject()
        with(Parser(ParserData(JsonDsl(), content))) {
            "value".compareTo { value: Any? ->
                if (value is JSONArray) {
                    value.forEach { child ->
                        if (child is JSONObject) {
                            richCommentContentToPlain(contentData, child, false, false, images)
                        }
                    }
                } else {
                    contentData.append(value.toString())
                }
            }
        }
        contentData
    }

    /**
     * Falls back to 0 when the property or its value is missing, or when the parse result is not a
     * Number.
     */
    private val commentCount: Number by lazy {
        replyWithProps.properties[PostKey.CommentCount.value]?.let { property ->
            property.value?.let { value ->
                property.parseValue(value, Number::class).also { property.parsedValue = it } as? Number
            }
        } ?: 0
    }
    private val replyId = replyWithProps.post.id

    /**
     * The post id identifies this row. It is also the transition name and the deep-link target.
     */
    override fun key(): Any = replyWithProps.post.id

    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_reply_item, it, false)
    }

    override fun content(): Array<ContentItem<*>> =
        arrayOf(
            ContentItem(createdBy),
            ContentItem(content),
            ContentItem(commentCount)
        )

    override fun bind(itemView: View) {
        val bind = ItemReplyItemBinding.bind(itemView)
        itemView.apply {
            createdBy?.let {
                bind.avatar.visibility = View.VISIBLE
                bind.avatar.displayContent(it.displayName, it.avatar)
                bind.name.text = it.displayName
            } ?: run {
                // INVISIBLE rather than GONE keeps the avatar's space, so the name stays aligned
                // with rows that have an author.
                bind.avatar.visibility = View.INVISIBLE
                bind.name.text = null
            }
            // Assigning content forces the lazy parse if nothing has done so yet. That fills
            // images before the emptiness check on the next line.
            bind.content.text = content
            if (images.isEmpty()) {
                bind.flexBox.gone()
            } else {
                bind.flexBox.visible()
                // A recycled row may still hold thumbnails from an earlier bind, so they are
                // cleared before new ones are added.
                bind.flexBox.removeAllViews()
                bind.flexBox.flexWrap = FlexWrap.WRAP
                bind.flexBox.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
                // A fully transparent 5dp shape puts a gap between thumbnails without drawing a
                // line.
                bind.flexBox.setDividerDrawable(ShapeDrawable().also {
                    it.intrinsicHeight = dp(5)
                    it.intrinsicWidth = dp(5)
                    it.alpha = 0
                })
                // Only the first five images become thumbnails, and the rest are not shown.
                images.take(5).forEach { imageData ->
                    // Walk up the context wrappers to the hosting activity; only a FragmentActivity is used
                    var context: Context? = bind.flexBox.context
                    var activity: FragmentActivity? = null
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context as? FragmentActivity
                            break
                        }
                        context = context.baseContext
                    }
                    // Without a FragmentActivity the thumbnail is skipped. If none is found for
                    // any image, the flexbox stays visible but empty.
                    activity?.let { c ->
                        val imageView = ImageView(bind.flexBox.context)
                        imageView.layoutParams = ViewGroup.LayoutParams(dp(100), dp(60))
                        imageView.background = GradientDrawable().also {
                            it.shape = GradientDrawable.RECTANGLE
                            it.setColor(R.color.base_7.colorRes())
                            it.cornerRadius = dp(4).toFloat()
                        }
                        imageView.loadImage(c, imageData, dp(4))
                        bind.flexBox.addView(imageView)
                    }
                }
            }
            bind.commentCount.text = commentCount.toString()

            bind.root.apply {
                // This name matches the shared-element pair passed to navigate, so the row can
                // animate into the reply screen.
                this.transitionName = replyId
                setOnClickListener {
                    // The exit animation is set on the current destination before navigating away
                    // from it.
                    findCurrentDestinationSetExitAnimation()
                    findNavController()
                        .navigate(
                            replyDeepLink(replyId, postId),
                            null,
                            FragmentNavigatorExtras(it to replyId)
                        )
                }
            }
        }
    }
}
