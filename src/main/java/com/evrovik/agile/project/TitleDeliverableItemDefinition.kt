/*
 * Builds the title row for creating a deliverable and keeps the typed title in the view model's
 * option map. viewCreator puts the title layout inside a shared work-item frame. bindContentView
 * shows the deliverable icon and fills the field and the map entry from any existing deliverable.
 * It then copies each later edit into the value of the entry stored under the property's tag. An
 * entry for that tag must already be in the map, because every update reads it with !!.
 */
package com.evrovik.agile.project

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemCreatePhaseTitleBinding
import com.evrovik.agile.databinding.ItemCreateWorkItemBinding
import com.evrovik.agile.model.data.Deliverable
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.gone

class TitleDeliverableItemDefinition(
    private val property: PhaseProperty,
    private val viewModel: CreateDeliverableViewModel,
) : BaseCreateItemDefinition(
    property.isRequired, property.tag, property.title
) {
    override fun createContentView(parent: ViewGroup): View {
        val binding =
            ItemCreatePhaseTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return binding.root
    }

    override fun bindContentView(contentView: View) {
        val binding = ItemCreatePhaseTitleBinding.bind(contentView)

        binding.iconType.setImageResource(R.drawable.icon_waterfall_deliverable)
        binding.type.gone()

        val editText = contentView.findViewById<EditText>(R.id.title_edit_text)

        // Seeds the entry with the existing deliverable's name, or sets its value to null when
        // there is no deliverable. The text is set here, before the watcher is added, so this
        // first fill does not pass through afterTextChanged.
        viewModel.baseOption.value?.let { value ->
            value[property.tag] =
                value[property.tag]!!
                    .copy(
                        value = (property.value as Deliverable?)?.let {
                            editText.setText(Editable.Factory.getInstance().newEditable(it.name))
                            it.name
                        }
                    )
        }
        editText?.let {
            // When the keyboard closes, the field gives up focus, so the cursor does not stay in
            // it.
            it.doOnImeChanged { isOpen ->
                if (!isOpen) {
                    it.clearFocus()
                }
            }
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                // An empty field is stored as null, so clearing the text leaves the title unset
                // instead of holding an empty string.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.baseOption.value?.let { value ->
                        value[property.tag] =
                            value[property.tag]!!.copy(
                                value = if ("" == s.toString()) null else s.toString()
                            )
                    }
                }

            })
            it.requestFocus()
        }
    }

    /**
     * The content layout is inflated into the frame's placeholder and given a fixed id, and the
     * frame's root becomes the row's view.
     */
    override fun viewCreator(): (parent: ViewGroup) -> View = {
        val binding = ItemCreateWorkItemBinding.inflate(LayoutInflater.from(it.context), it, false)
        val subView = createContentView(binding.placeholder)
        subView.id = R.id.item_property_placeholder_content
        binding.placeholder.addView(subView)
        binding.root
    }
}
