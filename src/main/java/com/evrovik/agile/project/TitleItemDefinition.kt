/*
 * Builds the title row for creating a phase and records the typed title as the request parameter
 * of the option entry under the property's tag. If the property's value is a PhaseType, the header
 * shows that type's icon and name. Otherwise the header keeps its inflated content. Binding first
 * clears the stored parameter and then copies every edit into it, so after a bind the entry holds
 * only text typed since then. The map must already hold an entry for the tag, because each update
 * reads it with !!.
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
import com.evrovik.agile.model.data.PhaseType
import com.evrovik.base.tools.doOnImeChanged

class TitleItemDefinition(
    private val property: PhaseProperty,
    private val viewModel: CreatePhaseViewModel,
) : BaseCreateItemDefinition(
    property.isRequired, property.tag, property.title
) {
    override fun createContentView(parent: ViewGroup): View {
        val binding =
            ItemCreatePhaseTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return binding.root
    }

    override fun bindContentView(contentView: View) {

        (property.value as? PhaseType)?.let {
            val binding = ItemCreatePhaseTitleBinding.bind(contentView)
            binding.iconType.setImageResource(it.getIcon())
            binding.type.text = it.name
        }

        // Clear the stored title until the user types one
        viewModel.baseOption.value?.let { value ->
            value[property.tag] = value[property.tag]!!.copy(requestParameter = null)
        }

        // The field is not pre-filled here, unlike the deliverable title row.
        val editText = contentView.findViewById<EditText>(R.id.title_edit_text)

        editText?.doOnImeChanged { isOpen ->
            if (!isOpen) {
                editText.clearFocus()
            }
        }

        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }

            // Typing "a" and then deleting it stores "a" first and then null, because an empty
            // string is kept as null.
            override fun afterTextChanged(s: Editable?) {
                viewModel.baseOption.value?.let { value ->
                    value[property.tag] = value[property.tag]!!.copy(
                        requestParameter = if ("" == s.toString()) null else s.toString()
                    )
                }
            }

        })
        // Focusing the field at bind puts the cursor in the title straight away.
        editText?.requestFocus()
    }

    /**
     * Wraps the title content in the shared work-item frame, giving it a fixed id inside the
     * placeholder.
     */
    override fun viewCreator(): (parent: ViewGroup) -> View = {
        val binding = ItemCreateWorkItemBinding.inflate(LayoutInflater.from(it.context), it, false)
        val subView = createContentView(binding.placeholder)
        subView.id = R.id.item_property_placeholder_content
        binding.placeholder.addView(subView)
        binding.root
    }
}
