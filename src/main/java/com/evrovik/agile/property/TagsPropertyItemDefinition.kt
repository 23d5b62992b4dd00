/*
 * Shows a tag-list property in a flex content view and plugs in TagsNewValue for editing it. The
 * tags are parsed once at construction, and the parsed result is also written back to the
 * property's parsedValue.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.model.data.Property
import com.evrovik.base.model.data.Tag
import com.evrovik.base.widgets.setWorkItemTags
import com.elnonia.ui.recyclerview.ContentItem

class TagsPropertyItemDefinition(property: Property) : CommonPropertyItemDefinition(property) {

    /**
     * A missing value, or a parse result that is not a List, gives an empty list.
     */
    val tags: List<Tag> = (property.value?.let {
        property.parseValue(it, List::class).also { parsed -> property.parsedValue = parsed } as? List<Tag>
    }) ?: listOf()

    override fun createContentView(parent: ViewGroup): View {
        return parent.flexContent()
    }

    override fun bindContentView(contentView: View) {
        contentView.flexBinding().flexBox.setWorkItemTags(tags)
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        return listOf(
            ContentItem(tags, ::tagsEqual)
        )
    }

    /**
     * True only for equal sizes and equal ids at every index, so a reordered list counts as
     * changed and other tag fields are ignored.
     */
    private fun tagsEqual(a: List<Tag>, b: List<Tag>): Boolean {
        return if (a.size == b.size) {
            a.mapIndexed { index, tag -> tag.id == b[index].id }.all { it }
        } else {
            false
        }
    }

    override var newValue: NewValue<*> = TagsNewValue(this, property)

}
