/*
 * Builds one list row for choosing a work item. On the left sits a "work item" label with a red
 * asterisk, on the right the chosen item as a type icon, its identifier and title, and an arrow at
 * the end. viewCreator builds the whole view tree in code. bind later finds the text view by its
 * fixed id, fills it from the item's properties and routes any tap on the row to itemClick.
 */
package com.evrovik.agile.project

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.R as BaseR
import com.evrovik.base.model.data.getByKey
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class DeliverableWorkItemDefinition(
    private val workItemWithProps: WorkItemWithProps?,
    private val itemClick: () -> Unit
) : ItemDefinition {

    /**
     * The same constant for every instance, whatever item it holds.
     */
    override fun key(): Any {
        return "DeliverableWorkItemDefinition"
    }

    /**
     * The only content is the item itself, which may be null.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(workItemWithProps))
    }

    /**
     * With a null item, or no view under create_deliverable_option, the text is left as it was;
     * the click listener is set either way.
     */
    override fun bind(itemView: View) {
        workItemWithProps?.also { item ->
            itemView.findViewById<TextView>(R.id.create_deliverable_option)?.also { view ->
                // Parse the property value and cache it on the property
                val workItemType = item.properties.getByKey("type")?.let { property ->
                    property.value?.let { value ->
                        property.parseValue(value, WorkItemType::class)
                            .also { property.parsedValue = it } as? WorkItemType
                    }
                } ?: WorkItemType.STORY
                // Parsed and stored the same way; anything missing or not a String yields an empty
                // title.
                val title = item.properties.getByKey("title")?.let { property ->
                    property.value?.let { value ->
                        property.parseValue(value, String::class)
                            .also { property.parsedValue = it } as? String
                    }
                } ?: ""
                // Identifier and title are joined by one space, so an empty title leaves just the
                // identifier and a trailing space.
                val workItemIdTitle = "${item.workItem.wholeIdentifier} $title"
                // The text is built in order: the type's icon glyph in the type's color, a space
                // span, then identifier and title. An icon name missing from iconMap gives an
                // empty glyph.
                view.text = SpannableStringBuilder().apply {
                    append(
                        iconSpan(
                            view.context,
                            iconMap[workItemType.icon]?.unicode ?: "",
                            workItemType.color.toColor()
                        )
                    )
                    append(spaceTextSpan())
                    append(workItemIdTitle)
                }
            }
        }
        // Attached outside the null check, so even an empty row reacts to taps.
        itemView.setOnClickListener { itemClick() }
    }

    /**
     * Each created row is full width and 60 dp tall, with 15 dp of start padding.
     */
    override fun viewCreator(): (ViewGroup) -> View {
        return {
            ConstraintLayout(it.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(60))

                setPadding(dp(15), 0, 0, 0)

                // A generated id lets the asterisk be constrained relative to this label.
                val titleView = TextView(it.context).apply {
                    id = View.generateViewId()
                    layoutParams = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        startToStart = PARENT_ID
                        topToTop = PARENT_ID
                        bottomToBottom = PARENT_ID
                    }
                    gravity = Gravity.CENTER
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        dimenRes(BaseR.dimen.font_size_md)
                    )
                    text = stringRes(R.string.work_item)
                    setTextColor(colorRes(R.color.text_base))
                }
                addView(titleView)

                // Pinned to the label's top and end; the 3 dp bottom padding lifts the asterisk
                // slightly.
                val requiredView = TextView(it.context).apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topToTop = titleView.id
                        startToEnd = titleView.id
                    }
                    setPadding(0, 0, 0, dp(3))
                    text = SpannableString(" *").apply {
                        setSpan(
                            ForegroundColorSpan(
                                colorRes(BaseR.color.red)
                            ), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                addView(requiredView)

                // Added before the item text so its generated id exists when that text is
                // constrained to end at the arrow.
                val arrow = arrowRightView(it.context)
                addView(arrow)

                // The fixed id is what bind looks up. Single line with an end ellipsis keeps long
                // titles to one line, and gravity END pushes short text toward the arrow.
                val locationView = TextView(it.context).apply {
                    id = R.id.create_deliverable_option
                    setSingleLine()
                    ellipsize = TextUtils.TruncateAt.END
                    layoutParams = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // The 35 dp end margin and 52 dp start margin keep the text clear of the
                        // arrow and the label.
                        marginEnd = dp(35)
                        marginStart = dp(52)
                        topToTop = PARENT_ID
                        bottomToBottom = PARENT_ID
                        startToEnd = requiredView.id
                        endToStart = arrow.id
                    }

                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
                addView(locationView)
            }
        }
    }

    /**
     * Gets a generated id so the item text can end at its start edge. It sits 15 dp from the row's
     * end and is centered vertically.
     */
    private fun arrowRightView(
        context: Context
    ): View {
        return AppCompatImageView(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = dp(15)
                topToTop = PARENT_ID
                bottomToBottom = PARENT_ID
                endToEnd = PARENT_ID
            }
            setImageDrawable(drawableRes(BaseR.drawable.icon_arrow_right))
        }
    }
}
