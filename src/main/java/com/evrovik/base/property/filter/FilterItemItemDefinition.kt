/*
 * Binds one filter condition row in a list: the property name and operation as a title, a logic
 * label, a remove button and, when an adapter is registered for the filter id, a content view
 * built from the property value. bind sets the remove listener first, then either clears the row
 * when there is no operation or styles the logic label by its value, and last asks the adapter's
 * content generator and meta transformer for a view to place in contentLayout. The row keeps no
 * mutable state of its own and reports logic changes and removal only through the constructor
 * callbacks.
 */
package com.evrovik.base.property.filter

import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemPropertyFilterItemBinding
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.dialog.ExpandableAction
import com.evrovik.base.widgets.dialog.ListExpandableDialogFragment
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class FilterItemItemDefinition(
        private val filterItem: FilterItem,
        private val logic: ConditionLogic,
        private val filterId: String,
        private val viewLifecycleOwner: LifecycleOwner,
        internal val onLogicChanged: (logic: ConditionLogic) -> Unit,
        private val onRemove: () -> Unit) : ItemDefinition {

    /**
     * Looked up once, when the definition is built; a null result leaves the row with an empty
     * content area in bind.
     */
    private val adapter = adapters[filterId]

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_property_filter_item, it, false)
        }
    }

    /**
     * The name, operation, value string and logic are exactly what the row shows, so a change in
     * any of them yields different content.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(filterItem.property.name),
                ContentItem(filterItem.operation),
                ContentItem(filterItem.property.value.toString()),
                ContentItem(logic))
    }

    override fun key(): Any {
        return filterItem.id
    }

    override fun bind(itemView: View) {
        val binding = ItemPropertyFilterItemBinding.bind(itemView)

        binding.close.setOnClickListener {
            onRemove()
        }

        // With no operation there is no title or content to draw; the row is cleared and only the
        // remove listener is set.
        if (filterItem.operation == null) {
            binding.title.text = null
            binding.logicTitle.text = null
            binding.chevron.invisible()
            binding.logicLayout.setOnClickListener(null)
            binding.contentLayout.removeAllViews()
            return
        }

        // WHEN is drawn muted, with no chevron.
        if (logic == ConditionLogic.WHEN) {
            binding.logicTitle.setTextColor(colorRes(R.color.text_muted))
            binding.chevron.invisible()

            // The listener is empty, but it replaces any listener left from an earlier bind of the
            // same recycled view, so tapping a WHEN row does nothing.
            binding.logicLayout.setOnClickListener {
            }
        } else {
            binding.logicTitle.setTextColor(colorRes(R.color.colorPrimary))

            binding.chevron.visible()
            binding.chevron.imageTintList = ColorStateList.valueOf(colorRes(R.color.colorPrimary))

            binding.logicLayout.setOnClickListener {
                ListExpandableDialogFragment().run {
                    // Each action reports its logic through onLogicChanged; the row itself keeps
                    // showing the old logic until it is bound again.
                    fun default(text: String, logic: ConditionLogic) {
                        actions.add(
                                ExpandableAction(text, onSelected = {
                                    onLogicChanged(logic)
                                }))
                    }

                    // Only AND and OR are offered, so a row can be switched between them but never
                    // to WHEN.
                    actions.clear()

                    default(ConditionLogic.AND.title, ConditionLogic.AND)
                    default(ConditionLogic.OR.title, ConditionLogic.OR)

                    show(binding.logicLayout)
                }
            }
        }

        binding.logicTitle.setText(logic.title)
        binding.title.text = SpannableStringBuilder().apply {
            append(filterItem.property.name)
            append(spaceTextSpan(dp(10)))
            // operation is smart-cast to non-null here, since the null case returned above.
            append(filterItem.operation.title)
        }

        // Without an adapter the title and logic are still shown, but no content view is built.
        if (adapter == null) {
            binding.contentLayout.removeAllViews()
            return
        }

        // The generator receives the property as rewritten for the CONTENT case with this
        // operation, not the raw property.
        val property = transformTrueTypeProperty(filterItem.property, filterItem.operation, TransformType.CONTENT)

        // Cleared on every bind, so a recycled view never stacks content from an earlier row.
        binding.contentLayout.removeAllViews()

        val meta = adapter.createContentGenerator(property, filterItem.operation).generate()

        // Either the generator or the transformer may give null; in both cases contentLayout stays
        // empty.
        if (meta != null) {
            adapter.createContentMetaTransformer().transform(meta)?.also {
                val contentView = it.createContentView(binding.root)
                it.bindContent(contentView, viewLifecycleOwner)

                binding.contentLayout.addView(contentView,
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }

    }
}
