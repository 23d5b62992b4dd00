/*
 * Shows a nullable title in an editable text field and reports that title as its diff.
 */
package com.evrovik.base.property

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LifecycleOwner

import com.elnonia.ui.recyclerview.ContentItem

class TitleFormPropertyItemContent(private val title: String?) : PropertyItemContent {
    /**
     * Starts true and is set false once bind writes a non-null title, marking the text as set by
     * code. Nothing in this class resets it to true.
     */
    var isChangeByInput = true

    override fun createContentView(parent: ViewGroup): View {
        return AppCompatEditText(parent.context)
    }

    override fun bindContent(contentView: View, lifecycleOwner: LifecycleOwner) {
        (contentView as AppCompatEditText).apply {
            title?.let {
                setText(it)
                isChangeByInput = false
            }
        }
    }

    override fun diff(): MutableList<ContentItem<*>> {
        // The diff holds only the title, so only a change of title distinguishes two instances.
        return arrayListOf(ContentItem(title))
    }

    override fun type(): Any {
        return TitleFormPropertyItemContent::class
    }
}
