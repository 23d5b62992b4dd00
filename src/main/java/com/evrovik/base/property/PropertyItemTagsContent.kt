/*
 * Lays out text tags in a wrapping FlexboxLayout for a property item. createContentView builds the
 * flow once, with an invisible divider between children for spacing. bindContent clears it and
 * adds one tag per VirtualTag. Each tag uses the base text color on a faint tint of that color,
 * and only the first tag is added when single is true.
 */
package com.evrovik.base.property

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.widgets.addPropertyTag
import com.elnonia.ui.recyclerview.ContentItem

class PropertyItemTagsContent(private val tags: List<VirtualTag>, private val single: Boolean) :
    PropertyItemContent {
    override fun createContentView(parent: ViewGroup): View {
        val tagFlow = FlexboxLayout(parent.context)
        tagFlow.flexWrap = FlexWrap.WRAP
        tagFlow.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
        // The divider is a fully transparent 5 by 5dp shape, so it only spaces tags apart: 5dp
        // between neighbours and 5dp between wrapped rows.
        tagFlow.setDividerDrawable(ShapeDrawable().apply {
            intrinsicWidth = 5.dp
            intrinsicHeight = 5.dp
            alpha = 0
        })
        return tagFlow
    }

    override fun bindContent(
        contentView: View,
        lifecycleOwner: LifecycleOwner
    ) {
        (contentView as FlexboxLayout).apply {
            // A reused flow still holds the tags from its last bind, so they are cleared before
            // the new ones are added.
            if (childCount != 0) {
                removeAllViews()
            }
        }.also { tagFlow ->
            tags.forEachIndexed { index, tag ->
                val color = R.color.text_base.colorRes()
                // The background reuses the text color's RGB at alpha 25 of 255, roughly 10%
                // opacity, so each tag sits on a light tint of its own text color.
                tagFlow.addPropertyTag(
                    tag.content,
                    tagFlow.resources.getDimension(R.dimen.font_size_base),
                    color,
                    R.drawable.shape_corners_md,
                    Color.argb(25, Color.red(color), Color.green(color), Color.blue(color)),
                    true,
                    0,
                    0,
                    0,
                    0
                )
                // Returns from bindContent right after the first tag is added. An empty list adds
                // nothing either way.
                if (single && index == 0) {
                    return@bindContent
                }
            }
        }


    }

    /**
     * Only the tag list is offered for comparison; the single flag is not.
     */
    override fun diff(): List<ContentItem<*>> {
        return listOf(ContentItem(tags))
    }

    override fun type(): Any {
        return PropertyItemTagsContent::class
    }
}
