/*
 * Displays one post in the discussion list and opens its detail screen on tap. The constructor
 * reads the updater, update time, title, emoji, reply count and color from the post's property map
 * once through parsedAs, and bind only renders these cached values. The title line starts with the
 * emoji's SVG when one is found, or with a tinted icon-font glyph when it is not, followed by a
 * space and the title text. The post id serves both as key() and as the shared-element transition
 * name.
 */
package com.evrovik.discuss

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.User
import com.evrovik.base.router.postDeepLink
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.text.EmojiIconTextSpan
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MDhm
import com.evrovik.base.widgets.AvatarView
import com.evrovik.discuss.databinding.ItemPostBinding
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostWithProps
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

/** Parses the property's JSON value, stores the result on the property and returns it if it is a [T]. */
private inline fun <reified T : Any> Property?.parsedAs(): T? {
    val property = this ?: return null
    val value = property.value ?: return null
    val parsed = property.parseValue(value, T::class)
    // The parse result is stored even when it is null or fails the cast below, so the property
    // keeps it either way.
    property.parsedValue = parsed
    // A result that is not a T gives null instead of throwing.
    return parsed as? T
}

open class PostItemDefinition(
    private val postWithProps: PostWithProps
) : ItemDefinition {
    private val updatedBy: User? = postWithProps.properties[PostKey.BusinessUpdatedBy.value].parsedAs()
    private val updatedAt: Number? = postWithProps.properties[PostKey.BusinessUpdatedAt.value].parsedAs()
    private val title: String? = postWithProps.properties[PostKey.Title.value].parsedAs()
    private val emoji: String? = postWithProps.properties[PostKey.Emoji.value].parsedAs()
    /**
     * Read as any Number, then truncated by toInt, so 3.0 becomes 3.
     */
    private val replyCount: Int? = postWithProps.properties[PostKey.ReplyCount.value].parsedAs<Number>()?.toInt()
    private val color: String? = postWithProps.properties[PostKey.COLOR.value].parsedAs()

    override fun bind(itemView: View) {
        val binding = ItemPostBinding.bind(itemView)
        binding.title.text = SpannableStringBuilder().apply {
            val emojiSvg = if (emoji != null){
                getEmojiSvg(emoji)
            }else null
            if (emojiSvg == null) {
                // A missing icon gives an empty glyph string, so only the space and the title
                // show.
                val unicode = iconMap["post-copy"]?.unicode ?: ""
                val typeface: Typeface =
                    Typeface.createFromAsset(itemView.context.assets, "iconfont.ttf")
                append(
                    spannableString(
                        unicode,
                        CompactTypefaceSpan(typeface),
                        ForegroundColorSpan(Color.parseColor(color ?: "#55ABFB"))
                    )
                )
            } else {
                append(
                    spannableString(" ", EmojiIconTextSpan(emojiSvg))
                )
            }
            append(" ")

            append(title ?: "")
        }
        updatedBy?.let {
            binding.avatarView.visibility = View.VISIBLE
            binding.avatarView.displayContent(it.displayName, it.avatar)
            binding.updatedBy.text = it.displayName
        } ?: run {
            // INVISIBLE rather than GONE keeps the avatar's space, so the row layout does not
            // shift.
            binding.avatarView.visibility = View.INVISIBLE
            binding.updatedBy.text = null
        }
        // A missing count shows as 0 after the reply label.
        binding.replyCount.text = "${stringRes(R.string.reply)} ${replyCount ?: 0}"
        // updatedAt holds seconds; with no value the text is cleared.
        binding.updatedAt.text = updatedAt?.let { timeSeconds2MDhm(it.toLong()) }
        binding.root.run {
            // This name matches the one given in FragmentNavigatorExtras below, which pairs the
            // clicked row with the shared-element transition under the post id.
            transitionName = postWithProps.post.id
            setOnClickListener {
                // The exit animation is set on the current destination before navigating to the
                // post's deep link.
                findCurrentDestinationSetExitAnimation()
                findNavController().navigate(
                    postDeepLink(postWithProps.post.id),
                    null,
                    FragmentNavigatorExtras(it to postWithProps.post.id)
                )
            }
        }
    }

    override fun content(): Array<ContentItem<*>> = arrayOf(
        ContentItem(updatedBy),
        ContentItem(updatedAt),
        ContentItem(title),
        ContentItem(emoji),
        ContentItem(replyCount),
        ContentItem(color),
    )

    override fun key(): Any = postWithProps.post.id

    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_post, it, false)
    }
}
