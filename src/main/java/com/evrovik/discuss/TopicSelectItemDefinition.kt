/*
 * Builds the required "select topic" row of the create-post form. The content view is created once
 * in viewCreator and tagged with a fixed id inside the common property layout's placeholder, and
 * bind finds it again by that id. bind sets a title with a red asterisk and shows the selected
 * topic as icon-and-text. A tap opens topic selection, and the chosen topic goes to the view model
 * through setCurrentTopic.
 */
package com.evrovik.discuss

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.evrovik.base.databinding.ItemCreatePropertyCommonBinding
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.Select
import com.evrovik.discuss.action.selectTopicByCreatePost
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class TopicSelectItemDefinition(
    private val topic: Select?,
    internal val viewModel: CreatePostViewModel
) : ItemDefinition {

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            ItemCreatePropertyCommonBinding.inflate(LayoutInflater.from(it.context), it, false)
                .apply {
                    placeholder.addView(createContentView(placeholder).apply {
                        // bind looks up the content view by this id, so the id must match the
                        // lookup there.
                        id = R.id.item_property_placeholder_content
                    })
                }.root
        }
    }

    override fun bind(itemView: View) {
        // Title with a red asterisk marking the field as required
        itemView.findViewById<TextView>(R.id.nameTextView).text = SpannableStringBuilder().apply {
            append(stringRes(R.string.select_topic))
            // The span covers only " *" (indices 0 to 2), so the title text keeps its normal
            // colour.
            append(SpannableString(" *").apply {
                setSpan(
                    ForegroundColorSpan(colorRes(R.color.red)),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            })
        }
        itemView.findViewById<FrameLayout>(R.id.placeholder)
            .findViewById<View>(R.id.item_property_placeholder_content).apply { bindContentView(this) }
    }

    private fun createContentView(parent: ViewGroup): View {
        return parent.textContent()
    }

    private fun bindContentView(contentView: View) {
        contentView.findViewById<TextView>(R.id.text).apply {
            // When no topic is selected, the text is not set here.
            this@TopicSelectItemDefinition.topic?.let {
                text = iconTextSpan(
                    context,
                    it.name,
                    iconMap[it.icon]?.unicode ?: "",
                    it.color.toColor()
                )
            }
        }
        contentView.setOnClickListener {
            // The current topic is passed into the selection, and a null result leaves the view
            // model unchanged.
            selectTopicByCreatePost(it.findFragment<Fragment>(), this.topic) { s ->
                s?.let { viewModel.setCurrentTopic(it) }
            }
        }
    }

    override fun key(): Any {
        // Only one such row exists in the form, so a fixed key keeps its identity while the
        // selected topic changes.
        return "CreatePost_TopicSelectItemDefinition"
    }

    override fun content(): Array<ContentItem<*>> {
        // Only the selected topic counts as content, because the title text never changes.
        return arrayOf(
            ContentItem(this.topic)
        )
    }
}
